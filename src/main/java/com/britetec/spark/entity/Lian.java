/*
 * Serializable model of one Lian item: id, title, int type, subject, two content URLs, favourite
 * state and three child lists of XuanzeTi, TiankongTiAnswer and KnowledgeEnglish. Only isFav and
 * isFavId have setters, so favourite state is the one part that can change after the object is
 * filled.
 */
package com.britetec.spark.entity;

import java.io.Serializable;
import java.util.List;

public class Lian implements Serializable {
    private String id;
    private String title;
    private int type;
    private String subject;
    private String contentUrl;
    private String answerContentUrl;
    /**
     * An int flag, not a boolean; isFavId beside it holds a separate id string, and each has its
     * own setter, so changing one leaves the other as it was.
     */
    private int isFav;
    private String isFavId;
    private List<XuanzeTi> selList;
    private List<TiankongTiAnswer> fbaList;
    private List<KnowledgeEnglish> tlList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getAnswerContentUrl() {
        return answerContentUrl;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public String getIsFavId() {
        return isFavId;
    }

    public void setIsFavId(String isFavId) {
        this.isFavId = isFavId;
    }

    public List<XuanzeTi> getSelList() {
        return selList;
    }

    public List<TiankongTiAnswer> getFbaList() {
        return fbaList;
    }

    public List<KnowledgeEnglish> getTlList() {
        return tlList;
    }
}
