/*
 * Loads a list of Mall entries with the bookList action under request id 0; the request takes no
 * parameters beyond act. The parsed dataInfo list is kept for getMalls.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.Constant;
import com.britetec.spark.entity.Mall;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MallHttp extends HttpRequest {

	/**
	 * Null until a response is parsed; each response replaces the whole list, and a missing
	 * dataInfo keeps the old one.
	 */
	private List<Mall> malls;

	public MallHttp(Context context, INetResult l) {
		super(context, l);
	}

	public List<Mall> getMalls() {
		return malls;
	}

	public void request() {
		RequestParams params = new RequestParams();
		params.put("act", "bookList");

		postRequest(Constant.URL, params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {
		if (requestId == 0) {
			Gson gson = new Gson();
			try {
				malls = gson.fromJson(obj.getString("dataInfo"),
						new TypeToken<List<Mall>>() {
						}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
