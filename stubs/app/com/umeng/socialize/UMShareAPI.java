/*
 * Stand-in for the UMeng social SDK (share and third-party sign-in): third-party sign-in. No platform
 * app is opened: doOauthVerify() reports success on the main thread with a token derived from the
 * platform ("openid-qq", "openid-weixin", "openid-sina"), which the app then sends to its server.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    /** The action code handed to UMAuthListener for a sign-in. */
    public static final int ACTION_AUTH = 0;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<String, String>();
        data.put("access_token", "openid-" + platform.name().toLowerCase(Locale.US));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_AUTH, data);
            }
        });
    }

    /** A real sign-in returns through the platform app's result; the stand-in opens none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
