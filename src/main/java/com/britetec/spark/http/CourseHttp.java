/*
 * Fetches a list of Ke entries, either for a given id (request id 0) or through myMicroClassList
 * (request id 1), and keeps whichever response arrived last in kes for getKes. Both requests add
 * the user id only when LoginUtil reports a login, and both responses are parsed the same way from
 * dataInfo.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.Constant;
import com.britetec.spark.entity.Ke;
import com.britetec.spark.utils.LoginUtil;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseHttp extends HttpRequest {

	/**
	 * Null until a response is parsed; each response replaces the list rather than adding to it.
	 */
	private List<Ke> kes;

	public List<Ke> getKes() {
		return kes;
	}

	public CourseHttp(Context context, INetResult l) {
		super(context, l);
	}

	public void requestAllCourse(String id) {
		RequestParams params = new RequestParams();
		params.put("act", "micrlListBySdId");
		params.put("id", id);
		if (LoginUtil.checkLogin()) {
			params.put("uId", AppHolder.getInstance().getUser().getId());
		}

		postRequest(Constant.URL, params, 0);
	}

	public void requestMyFavorCourse() {
		RequestParams params = new RequestParams();
		params.put("act", "myMicroClassList");
		// Without a login, no uId is sent at all.
		if (LoginUtil.checkLogin()) {
			params.put("uId", AppHolder.getInstance().getUser().getId());
		}

		postRequest(Constant.URL, params, 1);
	}

	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {
		if (requestId == 0) {
			Gson gson = new Gson();
			try {
				kes = gson.fromJson(obj.getString("dataInfo"),
						new TypeToken<List<Ke>>() {
						}.getType());
			} catch (JSONException e) {
				// A missing dataInfo leaves the previous list in place.
				e.printStackTrace();
			}
		}
		if (requestId == 1) {
			Gson gson = new Gson();
			try {
				kes = gson.fromJson(obj.getString("dataInfo"),
						new TypeToken<List<Ke>>() {
						}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
