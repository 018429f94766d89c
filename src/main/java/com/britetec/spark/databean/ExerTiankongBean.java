/*
 * ORMLite row for a cached fill-in exercise. ORMLite uses the no-argument constructor to rebuild
 * rows when reading.
 */
package com.britetec.spark.databean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cached fill-in exercise: content and detail are image paths, answer holds the answers joined
 * by ",".
 */
@DatabaseTable
public class ExerTiankongBean {
    /**
     * Assigned by the database on insert, and 0 on an object that has not been created yet.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    /**
     * Splitting on "," gives one answer per blank. For example, "12,34" yields the two answers
     * "12" and "34".
     */
    @DatabaseField
    private String answer;
    @DatabaseField
    private String detail;

    public ExerTiankongBean() {
    }

    public ExerTiankongBean(String title, String content, String answer, String detail) {
        this.title = title;
        this.content = content;
        this.answer = answer;
        this.detail = detail;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public String getDetail() {
        return detail;
    }
}
