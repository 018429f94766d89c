/*
 * Uploads a new profile image as multipart form data and, on success, copies the returned icon
 * value onto the user held by AppHolder.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户头像
 */

public class UpdateUserHeaderHttp extends HttpRequest {
    public UpdateUserHeaderHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }
    public void updateHeader(InputStream inputStream){
        RequestParams params = new RequestParams();
        // Forces a multipart body so the stream goes out as a file part next to uId.
        params.setForceMultipartEntityContentType(true);
        // getUser() is used without a null check, so a held user is a precondition.
        params.put("uId", AppHolder.getInstance().getUser().getId());
        params.put("fileImage",inputStream);
        postRequest("http://api.learnapp.example:8988/phoneMobile.do?act=updateUserIcon", params, 0);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        if(requestCode==0){
            try {
                // The held user is changed in place; a reply without icon is logged and leaves it
                // unchanged.
                String userIcon = jsonObject.getString("icon");
                AppHolder.getInstance().getUser().setuHeadPortrait(userIcon);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
