/*
 * Serializable middle level of the XueSub tree: id, name and its XueSub3 children in jll.
 */
package com.britetec.spark.entity;

import java.io.Serializable;
import java.util.List;

public class XueSub2 implements Serializable {
    private String id;
    private String name;
    private List<XueSub3> jll;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<XueSub3> getJll() {
        return jll;
    }
}
