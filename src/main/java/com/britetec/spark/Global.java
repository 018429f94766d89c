/*
 * Static helpers: a shared 99-slot course count array and URL builders, the night one appending a
 * fixed color parameter.
 */
package com.britetec.spark;

public class Global {

    public static int[] courseNum = new int[99];

    public static String getNightUrl(String url) {
        return url + "&color=e9e9e9";
    }

    public static String getDayUrl(String url) {
        return url + "";
    }
}
