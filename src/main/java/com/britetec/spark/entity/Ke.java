/*
 * A Serializable item with an id, name, icon, url and the int fields isCharge and isCollection.
 * Only isCollection and the favourite id have setters, so they are the only values that can change
 * after the object is filled.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class Ke implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String url;
    private int isCharge;
    private int isCollection;
    /**
     * The favourite record id, read from the JSON key isFavId. getFavorId/setFavorId and
     * getIsFavId/setIsFavId both use this one field.
     */
    private String isFavId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public String getIsFavId() {
        return isFavId;
    }

    public void setIsFavId(String isFavId) {
        this.isFavId = isFavId;
    }

    public String getFavorId() {
        return isFavId;
    }

    public void setFavorId(String favorId) {
        this.isFavId = favorId;
    }
}
