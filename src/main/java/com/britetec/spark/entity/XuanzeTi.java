/*
 * Serializable element of Lian's selList: id, name, content and an int isAnswer flag; with no
 * setters, the flag is fixed once the object is filled.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class XuanzeTi implements Serializable {
    private String id;
    private String name;
    private String content;
    private int isAnswer;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getIsAnswer() {
        return isAnswer;
    }
}
