/*
 * Static helpers for push setup: a connectivity check, a blank-string test and a character check
 * for alias and tag values.
 */
package com.britetec.spark.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * Checks used before setting the push alias and tags.
 */
public class JPushUtils {
    /**
     * 别名、标签只允许汉字、字母、数字和 _!@#$&*+=.|
     */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network returns null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isEmpty(String s) {
        // Strings of only whitespace count as empty, so "  " returns true.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isValidTagAndAlias(String s) {
        // The pattern is anchored and needs at least one character, so "" fails; "a_1" matches and
        // "a b" fails on the space; a null s throws.
        return TAG_ALIAS.matcher(s).matches();
    }
}
