/*
 * Serializable holder of a single URL string with no setter.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class ScanUrl implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
