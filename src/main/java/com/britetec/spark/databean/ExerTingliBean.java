/*
 * ORMLite row for a cached listening exercise, written through the six-argument constructor and
 * read back through getters. There are no setters, so a stored row is not changed through this
 * class.
 */
package com.britetec.spark.databean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cached listening exercise: filepath is the audio file, word/read/mean the expected word, its
 * phonetic and meaning, detail an image path.
 */
@DatabaseTable
public class ExerTingliBean {
    /**
     * Assigned by the database on insert, and 0 until the row is created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String filepath;
    @DatabaseField
    private String word;
    @DatabaseField
    private String read;
    @DatabaseField
    private String mean;
    @DatabaseField
    private String detail;

    public ExerTingliBean() {
    }

    /**
     * The arguments follow the field order: title, filepath, word, read, mean, detail. All six are
     * String, so swapping two of them still compiles.
     */
    public ExerTingliBean(String title, String filepath, String word, String read, String mean, String detail) {
        this.title = title;
        this.filepath = filepath;
        this.word = word;
        this.read = read;
        this.mean = mean;
        this.detail = detail;
    }

    public int getId() {
        return id;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getWord() {
        return word;
    }

    public String getRead() {
        return read;
    }

    public String getMean() {
        return mean;
    }

    public String getDetail() {
        return detail;
    }
}
