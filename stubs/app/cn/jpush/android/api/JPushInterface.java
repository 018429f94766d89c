/*
 * Stand-in for the JPush SDK (push service). No push server is reached: setting the alias and tags
 * always succeeds (code 0, on the main thread). The action and extra names are this stand-in's own;
 * a notification is opened by broadcasting ACTION_NOTIFICATION_OPENED with EXTRA_EXTRA (JSON) to the
 * app's receiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_EXTRA = "extra";

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
