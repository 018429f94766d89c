/*
 * Serializable audio item: name, URL, duration text and subject, plus an isPlaying flag that is
 * client state rather than loaded data.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class Ting implements Serializable {
    private String name;
    private String url;
    private String longTime;
    private String subject;

    /**
     * False by default; setIsPlaying is the only method that changes it, and nothing here keeps it
     * in step with real playback.
     */
    private boolean isPlaying = false;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLongTime() {
        return longTime;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
