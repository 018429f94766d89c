/*
 * Serializable province with id, name and its City list; getCitys returns the field itself, so
 * changes made through it change this object.
 */
package com.britetec.spark.entity;

import java.io.Serializable;
import java.util.List;

public class Province implements Serializable {
    private String id;
    private String name;
    private List<City> citys;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<City> getCitys() {
        return citys;
    }
}
