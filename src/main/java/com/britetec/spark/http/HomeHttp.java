/*
 * Loads HomeData and a shop address with two separate requests. request, under id 0, fills
 * homeData from dataInfo. requestMall, under id 1, reads shopURL straight from the top-level
 * response into mallUrl. Each getter returns null until its own response has been handled.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.Constant;
import com.britetec.spark.entity.HomeData;
import com.britetec.spark.utils.LoginUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeHttp extends HttpRequest {

	private HomeData homeData;

	private String mallUrl;

	public HomeHttp(Context context, INetResult l) {
		super(context, l);
	}

	public HomeData getHomeData() {
		return homeData;
	}

	public String getMallUrl() {
		return mallUrl;
	}

	public void request() {
		RequestParams params = new RequestParams();
		params.put("act", "indexInfo");
		// The education value comes from the logged-in user when there is one, and otherwise from
		// AppHolder's stored education grade, so a value is sent whether or not anyone is logged
		// in.
		if (LoginUtil.checkLogin()) {
			params.put("uEducation", AppHolder.getInstance().getUser().getuEducation());
		} else {
			params.put("uEducation", AppHolder.getInstance().getEducationGrade());
		}
		postRequest(Constant.URL, params, 0);
	}

	public void requestMall() {
		RequestParams params = new RequestParams();
		params.put("act", "shopURL");
		postRequest(Constant.URL, params, 1);
	}

	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {
		if (requestId == 0) {
			Gson gson = new Gson();
			try {
				homeData = gson.fromJson(obj.getString("dataInfo"),
						HomeData.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (requestId == 1) {
			try {
				mallUrl = obj.getString("shopURL");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
