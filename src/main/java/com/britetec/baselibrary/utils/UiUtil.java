package com.britetec.baselibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast and input checks shared by the screens.
 */
public class UiUtil {

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isValidMobileNo(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
