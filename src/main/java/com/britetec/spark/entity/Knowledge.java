/*
 * Serializable, mutable record for one knowledge item: an id, name and subject, four int flags,
 * three URL strings, the kpsy and isFavId strings, and two nested lists. Every getter returns its
 * field directly and every setter stores its argument unchanged. Fields never set keep Java
 * defaults, so the int flags read 0 and the strings and lists read null.
 */
package com.britetec.spark.entity;

import java.io.Serializable;
import java.util.List;

public class Knowledge implements Serializable {
    private String id;
    private String name;
    /**
     * These flags are plain ints rather than booleans, and this class places no range on them, so
     * any int value can be stored.
     */
    private int isQuestion;
    private int isLearn;
    private int isNote;
    private int isFav;
    private String detailURL;
    private String kzURL;
    private String ltURL;
    private String kpsy;
    /**
     * Kept separately from the int isFav; nothing in this class keeps the two in step when one of
     * them changes.
     */
    private String isFavId;
    private String subject;
    /**
     * Both lists are serialized with the object, so a filled list needs a serializable List
     * implementation and serializable KnowledgeGuanlian or Ke elements, or writing the object
     * fails.
     */
    private List<KnowledgeGuanlian> zsdList;
    private List<Ke> wkList;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getKpsy() {
        return kpsy;
    }

    public void setKpsy(String kpsy) {
        this.kpsy = kpsy;
    }

    public String getIsFavId() {
        return isFavId;
    }

    public void setIsFavId(String isFavId) {
        this.isFavId = isFavId;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsQuestion() {
        return isQuestion;
    }

    public void setIsQuestion(int isQuestion) {
        this.isQuestion = isQuestion;
    }

    public int getIsLearn() {
        return isLearn;
    }

    public void setIsLearn(int isLearn) {
        this.isLearn = isLearn;
    }

    public int getIsNote() {
        return isNote;
    }

    public void setIsNote(int isNote) {
        this.isNote = isNote;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public String getKzURL() {
        return kzURL;
    }

    public void setKzURL(String kzURL) {
        this.kzURL = kzURL;
    }

    public String getLtURL() {
        return ltURL;
    }

    public void setLtURL(String ltURL) {
        this.ltURL = ltURL;
    }

    public List<KnowledgeGuanlian> getZsdList() {
        return zsdList;
    }

    public void setZsdList(List<KnowledgeGuanlian> zsdList) {
        this.zsdList = zsdList;
    }

    public List<Ke> getWkList() {
        return wkList;
    }

    public void setWkList(List<Ke> wkList) {
        this.wkList = wkList;
    }
}
