/*
 * Serializable name, link URL and image path, read-only once filled because there are no setters.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class Mall implements Serializable {
    private String name;
    private String url;
    private String img;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
