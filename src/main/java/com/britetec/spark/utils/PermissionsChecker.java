/*
 * Holds the permission list the app requests and checks a given set, stopping at the first
 * permission found denied.
 */
package com.britetec.spark.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检测器
 */
public class PermissionsChecker {
    /**
     * Runtime permissions that HomeActivity asks for.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private final Context mContext;

    public PermissionsChecker(Context context) {
        // The application context, so holding it does not keep an Activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * 判断权限集合，缺少任一权限时返回 true
     */
    public boolean judgePermissions(String... permissions) {
        // With no arguments the loop does not run and the result is false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
