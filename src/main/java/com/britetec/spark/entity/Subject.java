/*
 * Serializable subject entry with name, image path, an int special value and its SubjectItem
 * children. sublist is declared as ArrayList rather than List, so whatever fills it must supply
 * that class.
 */
package com.britetec.spark.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Subject implements Serializable {
    private String name;
    private String imgPath;
    private int special;
    private ArrayList<SubjectItem> sublist;

    public String getName() {
        return name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getSpecial() {
        return special;
    }

    public ArrayList<SubjectItem> getSublist() {
        return sublist;
    }
}
