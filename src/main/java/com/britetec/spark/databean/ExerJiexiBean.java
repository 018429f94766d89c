/*
 * Stored by ORMLite as one row per exercise. ORMLite uses the no-argument constructor to rebuild
 * rows it reads.
 */
package com.britetec.spark.databean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cached worked-answer exercise: content and detail are image paths.
 */
@DatabaseTable
public class ExerJiexiBean {
    /**
     * generatedId means the database assigns the id on insert, so an object built with the
     * three-argument constructor has id 0 until it is created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private String detail;

    public ExerJiexiBean() {
    }

    public ExerJiexiBean(String title, String content, String detail) {
        this.title = title;
        this.content = content;
        this.detail = detail;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getDetail() {
        return detail;
    }
}
