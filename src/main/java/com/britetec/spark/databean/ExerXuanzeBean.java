package com.britetec.spark.databean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cached choice exercise: content and detail are image paths, options holds the option image
 * paths joined by ",", and answer is the index of the right option.
 */
@DatabaseTable
public class ExerXuanzeBean {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private String options;
    @DatabaseField
    private int answer;
    @DatabaseField
    private String detail;

    public ExerXuanzeBean() {
    }

    public ExerXuanzeBean(String title, String content, String options, int answer, String detail) {
        this.title = title;
        this.content = content;
        this.options = options;
        this.answer = answer;
        this.detail = detail;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getOptions() {
        return options;
    }

    public int getAnswer() {
        return answer;
    }

    public String getDetail() {
        return detail;
    }
}
