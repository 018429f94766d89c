/*
 * An id, name and count for one favourite group, exposed only through getters.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class FavorCatalog implements Serializable {
    private String id;
    private String name;
    private int num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
