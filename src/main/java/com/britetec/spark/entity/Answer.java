/*
 * Holds one answer with its author name, creation time text and content. isLike is the only field
 * with a setter, so it is the only value that can change after the object is filled.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class Answer implements Serializable {
    private String id;
    private String userName;
    private String createtime;
    private String content;
    private int isBestAnswer;
    private int isLike;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public int getIsBestAnswer() {
        return isBestAnswer;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
