/*
 * An id and name plus its list of Area items. Serializing a City also serializes those Areas.
 */
package com.britetec.spark.entity;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {
    private String id;
    private String name;
    private List<Area> countrys;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Area> getCountrys() {
        return countrys;
    }
}
