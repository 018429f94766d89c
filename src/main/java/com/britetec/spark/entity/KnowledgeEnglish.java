/*
 * Serializable, mutable record for one English item, holding an id, an int sort value, phonogram,
 * name, detail URL, audio path, intro text and an int testFrequency. It also holds a nested Ke in
 * wkInfo and two boolean display flags. Accessors read and write the fields directly, with no
 * checks.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class KnowledgeEnglish implements Serializable {
    private String id;
    private int sort;
    private String phonogram;
    private String name;
    private String detailURL;
    private String audioPath;
    private String intro;
    private int testFrequency;

    /**
     * A non-null wkInfo is serialized along with this object, so Ke must itself be serializable
     * for that to succeed.
     */
    private Ke wkInfo;

    /**
     * These two start explicitly false and are not transient, so their current values travel with
     * the object when it is serialized.
     */
    private boolean isShowKaodian = false;
    private boolean isPlaying = false;

    public Ke getWkInfo() {
        return wkInfo;
    }

    public void setWkInfo(Ke wkInfo) {
        this.wkInfo = wkInfo;
    }

    /**
     * The boolean getters use the is prefix while the setters are named setIsPlaying and
     * setIsShowKaodian, so the getter and setter names do not mirror each other.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isShowKaodian() {
        return isShowKaodian;
    }

    public void setIsShowKaodian(boolean isShowKaodian) {
        this.isShowKaodian = isShowKaodian;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getPhonogram() {
        return phonogram;
    }

    public void setPhonogram(String phonogram) {
        this.phonogram = phonogram;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getTestFrequency() {
        return testFrequency;
    }

    public void setTestFrequency(int testFrequency) {
        this.testFrequency = testFrequency;
    }
}
