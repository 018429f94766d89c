/*
 * Serializable top of a three-level tree, XueSub1 to XueSub2 to XueSub3, each level with an id and
 * a name. isChoose is client-side selection state with a setter and starts false.
 */
package com.britetec.spark.entity;

import java.io.Serializable;
import java.util.List;

public class XueSub1 implements Serializable {
    private String id;
    private String name;
    private List<XueSub2> dyll;
    private boolean isChoose = false;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<XueSub2> getDyll() {
        return dyll;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
