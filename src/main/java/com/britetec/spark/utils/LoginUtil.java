/*
 * Decides whether a user counts as logged in, which means a user object exists and its id is
 * non-empty. It can also send the caller to the login screen.
 */
package com.britetec.spark.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.britetec.spark.AppHolder;
import com.britetec.spark.activities.LoginActivity;

public class LoginUtil {
    /**
     * 验证登录
     * @return
     */
    public static boolean checkLogin() {
        return AppHolder.getInstance().getUser() != null && !TextUtils.isEmpty(AppHolder.getInstance().getUser().getId());
    }

    /**
     * Runs the same check as the no-argument form. When isIntent is true and nobody is logged in,
     * it also starts the login screen, and it still returns false.
     */
    public static boolean checkLogin(Activity activity, boolean isIntent) {
        boolean isLogin = AppHolder.getInstance().getUser() != null && !TextUtils.isEmpty(AppHolder.getInstance().getUser().getId());
        if(isIntent && !isLogin) {
            intentToLogin(activity);
        }
        return isLogin;
    }

    public static void intentToLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
