/*
 * Serializable question record: author, creation time string, content, lables, int type, status
 * and isSolve, and a list of further Question objects. Besides the loaded fields, haveAdded and
 * words are client-side state with setters, and status can also be changed after loading.
 */
package com.britetec.spark.entity;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
    private String id;
    private String userId;
    private String userName;
    private String createtime;
    private String content;
    private String lables;
    private int type;
    private int status;
    private int isSolve;
    /**
     * Typed as the outer class, so questions can nest to any depth and the whole tree is
     * serialized together.
     */
    private List<Question> addedLlist;

    /**
     * False on each new instance; it is not transient, so its current value travels with the
     * object when serialized.
     */
    private boolean haveAdded = false;
    private String words;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public String getLables() {
        return lables;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsSolve() {
        return isSolve;
    }

    public List<Question> getAddedLlist() {
        return addedLlist;
    }

    public boolean isHaveAdded() {
        return haveAdded;
    }

    public void setHaveAdded(boolean haveAdded) {
        this.haveAdded = haveAdded;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
