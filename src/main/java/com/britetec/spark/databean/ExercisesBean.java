package com.britetec.spark.databean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Cached exercise: type is "type_xuanze", "type_tiankong", "type_jiexi" or "type_tingli", and
 * targetId is the id of the row in that type's table, as a String.
 */
@DatabaseTable
public class ExercisesBean implements Serializable {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String subject;
    @DatabaseField
    private String type;
    @DatabaseField
    private String targetId;

    public ExercisesBean() {
    }

    public ExercisesBean(String title, String subject, String type, String targetId) {
        this.title = title;
        this.subject = subject;
        this.type = type;
        this.targetId = targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }
}
