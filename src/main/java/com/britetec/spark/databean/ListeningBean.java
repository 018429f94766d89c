/*
 * ORMLite row tracking one listening download. The database keeps its URL, target file path, time
 * text, state and progress, while playingState lives only in memory. setState and setProgress
 * change only the object, so a change reaches the table only when the row is saved through ORMLite
 * again.
 */
package com.britetec.spark.databean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cached listening download. state is MyCacheHelper.STATE_* ("0" downloading, "1" done, "-1"
 * failed) and progress a percentage. playingState (-1, 0, 1) is not stored.
 */
@DatabaseTable
public class ListeningBean {
    /**
     * Assigned by the database on insert. setId lets an object take the id of an existing row,
     * which ORMLite's update and delete by object rely on.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String subject;
    @DatabaseField
    private String downloadUrl;
    @DatabaseField
    private String filePath;
    @DatabaseField
    private String time;
    /**
     * Stored as a String such as "1", so comparisons need equals rather than ==.
     */
    @DatabaseField
    private String state;
    /**
     * Whole percent, for example 45 for 45%.
     */
    @DatabaseField
    private int progress;

    private int playingState;

    public ListeningBean() {
    }

    public ListeningBean(String title, String subject, String downloadUrl, String filePath, String time, String state, int progress) {
        this.title = title;
        this.subject = subject;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.time = time;
        this.state = state;
        this.progress = progress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTime() {
        return time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPlayingState() {
        return playingState;
    }

    public void setPlayingState(int playingState) {
        this.playingState = playingState;
    }
}
