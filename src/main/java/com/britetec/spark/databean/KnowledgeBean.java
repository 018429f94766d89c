/*
 * ORMLite row for one cached knowledge image, built through the four-argument constructor and read
 * through getters.
 */
package com.britetec.spark.databean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cached knowledge page: a saved image file, found by title and grouped by subject.
 */
@DatabaseTable
public class KnowledgeBean {
    /**
     * Assigned by the database on insert, and 0 until the row is created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String subject;
    @DatabaseField
    private String path;
    @DatabaseField
    private int type;

    public KnowledgeBean() {
    }

    /**
     * title, subject and path are positional Strings, so swapping them still compiles.
     */
    public KnowledgeBean(String title, String subject, String path, int type) {
        this.title = title;
        this.subject = subject;
        this.path = path;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getPath() {
        return path;
    }
}
