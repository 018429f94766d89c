/*
 * Serializable recommendation entry: int type, relationId, title and image path, all read-only
 * once filled.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class TuijianBean implements Serializable {
    private int type;
    private String relationId;
    private String title;
    private String img;

    public int getType() {
        return type;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
