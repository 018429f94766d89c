/*
 * Shared constants: request codes for photo, file and camera results, favourite type values,
 * preference keys and the API endpoint.
 */
package com.britetec.spark;

/**
 * 常量类
 */
public class Constant {
    public static final int ONCROP_PHOTO = 102;
    public static final int FILECODE = 100;
    public static final int CAMERACODE = 101;
    public static final int FAVOR_TYPE_LIAN = 0;
    public static final int FAVOR_TYPE_KNOWLEDGE = 1;

    public static final String BG_MUSIC_KEY = "bgMusic";
    /**
     * Key under which AppHolder.setUser saves the grade and BaseApplication.onCreate reads it
     * back.
     */
    public static final String EDUCATION_KEY = "education_flag";
    public static final String GUIDE_KEY = "guide_flag";
    public static final String EDUCATION_GRADE_HIGH_SCHOOL = "";
    public static final String EDUCATION_GRADE_JUNIOR_HIGH_SCHOOL = "";

    public static final String URL = "http://api.example:8988/phoneMobile.do";
}
