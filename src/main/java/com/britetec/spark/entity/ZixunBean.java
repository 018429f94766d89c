/*
 * Serializable news list entry with newsId, title and title image URL; ZixunListFragment passes
 * newsId on when an entry is tapped.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class ZixunBean implements Serializable {
    private String newsId;
    private String title;
    private String titleImgUrl;

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImgUrl() {
        return titleImgUrl;
    }
}
