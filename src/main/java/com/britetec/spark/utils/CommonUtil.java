/*
 * Opens the home screen from any context with a plain intent and no extra flags.
 */
package com.britetec.spark.utils;

import android.content.Context;
import android.content.Intent;

import com.britetec.spark.activities.HomeActivity;

public class CommonUtil {

    public static final void intentToHome(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }
}
