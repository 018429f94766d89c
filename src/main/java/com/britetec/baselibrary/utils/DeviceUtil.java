/*
 * Static helpers that read the phone identifiers, the app's version code and the screen width from
 * a Context. Both identifier methods turn a null result or any exception into "".
 */
package com.britetec.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * Device and package information.
 */
public class DeviceUtil {

    /**
     * Returns "" when the id is unavailable, e.g. READ_PHONE_STATE not granted.
     */
    public static String getDeviceIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns "" when the id is unavailable, e.g. READ_PHONE_STATE not granted.
     */
    public static String getDeviceIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads versionCode for this app's own package. It falls back to 0 if the package info cannot
     * be found.
     */
    public static int getLocalVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getDeviceWidth(Context context) {
        // Comes from the current display metrics, so the value follows the present orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
