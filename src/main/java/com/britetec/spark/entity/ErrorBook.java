/*
 * One error-book entry: a title, creation time text, a count and a nested Lian. It has getters
 * only, and serializing it also serializes the Lian.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class ErrorBook implements Serializable {
    private String title;
    private String createtime;
    private String mlcontent;
    private int num;
    private Lian emdetail;

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getMlcontent() {
        return mlcontent;
    }

    public int getNum() {
        return num;
    }

    public Lian getEmdetail() {
        return emdetail;
    }
}
