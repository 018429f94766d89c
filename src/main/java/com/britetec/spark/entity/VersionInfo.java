/*
 * Serializable pair of an int apkversion, which can be compared numerically, and the apkurl
 * string.
 */
package com.britetec.spark.entity;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    private int apkversion;
    private String apkurl;

    public int getApkversion() {
        return apkversion;
    }

    public String getApkurl() {
        return apkurl;
    }
}
