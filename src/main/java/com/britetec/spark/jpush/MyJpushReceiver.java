/*
 * Handles push broadcasts by reading the notification's extra JSON. Only when the user has opened
 * the notification does it start a screen chosen by the JSON's "type" field. Type "0" opens the
 * question detail for the pushed "id", tagged as coming from a push message. Any other type opens
 * the web view on the pushed "url" with a fixed system-message title.
 */
package com.britetec.spark.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.britetec.spark.activities.ProgressWebViewActivity;
import com.britetec.spark.activities.QuestionDetailActivity;

import org.json.JSONObject;

public class MyJpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String id=null,type=null;
        Log.i("http", "extras=" + extras);
        JSONObject jsonObject = null;
        try {
            // Parsing runs for every action so the type can be logged. If extras is missing or is
            // not JSON, jsonObject and type both stay null.
            jsonObject = new JSONObject(extras);
            type = jsonObject.getString("type");
            Log.i("http", "id=" + id);
            Log.i("http", "type=" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // With a null type the else branch runs. A null jsonObject or a missing key throws
            // there, the catch absorbs it, and nothing opens.
            try {
                if(TextUtils.equals("0", type)) {
                    id = jsonObject.getString("id");
                    Intent i = new Intent(context, QuestionDetailActivity.class);
                    i.putExtra("id", id);
                    i.putExtra("source", "pushMessage");
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    String url = jsonObject.getString("url");
                    Intent i = new Intent(context, ProgressWebViewActivity.class);
                    i.putExtra("url", url);
                    i.putExtra("title", "系统消息");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
