/*
 * One favourite entry with a name, creation time text, a labels string and two nested details, a
 * Lian and a Knowledge. It has getters only.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class Favor implements Serializable {
    private String name;
    private String createtime;
    private String labels;
    private Lian emdetail;
    private Knowledge kmdetail;

    public String getName() {
        return name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getLabels() {
        return labels;
    }

    public Lian getEmdetail() {
        return emdetail;
    }

    public Knowledge getKmdetail() {
        return kmdetail;
    }
}
