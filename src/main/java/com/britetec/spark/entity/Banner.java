/*
 * Holds an image reference and a detail string, exposed only through getters.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class Banner implements Serializable {
    private String img;
    private String bannerDetail;

    public String getImg() {
        return img;
    }

    public String getBannerDetail() {
        return bannerDetail;
    }
}
