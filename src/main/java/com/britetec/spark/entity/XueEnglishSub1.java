/*
 * Serializable top level of a two-level tree: a name and its XueEnglishSub2 children in dyll, with
 * no id of its own.
 */
package com.britetec.spark.entity;

import java.io.Serializable;
import java.util.List;

public class XueEnglishSub1 implements Serializable {
    private String name;
    private List<XueEnglishSub2> dyll;

    public String getName() {
        return name;
    }

    public List<XueEnglishSub2> getDyll() {
        return dyll;
    }
}
