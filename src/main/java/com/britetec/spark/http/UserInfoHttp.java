/*
 * Sends an edited user profile and, on success, replaces the user held by AppHolder with the one
 * parsed from the reply. submitInfo reads the held user's id and stored location, so a user must
 * be held before it is called. Province, city and county each fall back on their own to the stored
 * values, so all three are always sent.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.entity.Area;
import com.britetec.spark.entity.City;
import com.britetec.spark.entity.Province;
import com.britetec.spark.entity.User;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户信息
 */

public class UserInfoHttp extends HttpRequest {
    /**
     * Kept so onRequestSuccess can pass it to AppHolder.setUser.
     */
    private Context mContext;

    public UserInfoHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
        mContext = context;
    }

    public void submitInfo(String gender, String age, Province province, City city,
                           Area area, String school,
                           String className, String level, String nickName) {
        final RequestParams params = new RequestParams();
        params.put("act", "updateUserInfo");
        // getUser() is called without a null check here and in the fallbacks below.
        params.put("uId", AppHolder.getInstance().getUser().getId());
        params.put("gender", gender);
        params.put("age", age);
        params.put("schoolName", school);
        params.put("className", className);
        params.put("education", level);
        params.put("nickName", nickName);
        // A non-null argument wins, otherwise the stored id and name are sent again. For example,
        // passing only a new city sends that city with the stored province and county.
        if (province != null) {
            params.put("provinceId", province.getId());
            params.put("provinceName", province.getName());
        } else {
            params.put("provinceId", AppHolder.getInstance().getUser().getuProvinceId());
            params.put("provinceName", AppHolder.getInstance().getUser().getuProvinceName());
        }
        if (city != null) {
            params.put("cityId", city.getId());
            params.put("cityName", city.getName());
        } else {
            params.put("cityId", AppHolder.getInstance().getUser().getuCityId());
            params.put("cityName", AppHolder.getInstance().getUser().getuCityName());
        }
        if (area != null) {
            params.put("countyId", area.getId());
            params.put("countyName", area.getName());
        } else {
            params.put("countyId", AppHolder.getInstance().getUser().getuCountyId());
            params.put("countyName", AppHolder.getInstance().getUser().getuCountyName());
        }
        // Code 1 is the only code onRequestSuccess acts on.
        postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 1);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        if (requestCode == 1) {
            Gson gson = new Gson();
            try {
                // The whole User is rebuilt from dataInfo and handed to AppHolder; if dataInfo is
                // absent the JSONException is logged and the held user stays as it was.
                User user = gson.fromJson(jsonObject.getString("dataInfo"), User.class);
                AppHolder.getInstance().setUser(mContext, user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
