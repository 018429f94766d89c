/*
 * Fetches the Lian list for one id with the exercisesListByPointId action under request id 0,
 * adding the user id only when LoginUtil reports a login. The parsed list replaces lians on each
 * successful response and is read through getLians.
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
import com.britetec.spark.entity.Lian;
import com.britetec.spark.utils.LoginUtil;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LianHttp extends HttpRequest {

	/**
	 * Null until the first response is parsed; a failed parse keeps the previous list.
	 */
	private List<Lian> lians;

	public LianHttp(Context context, INetResult l) {
		super(context, l);
	}

	public List<Lian> getLians() {
		return lians;
	}

	public void request(String id) {
		RequestParams params = new RequestParams();
		params.put("act", "exercisesListByPointId");
		params.put("id", id);
		// Without a login, the same request goes out without uId.
		if (LoginUtil.checkLogin()) {
			params.put("uId", AppHolder.getInstance().getUser().getId());
		}
		postRequest(Constant.URL, params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {
		if (requestId == 0) {
			Gson gson = new Gson();
			try {
				lians = gson.fromJson(obj.getString("dataInfo"),
						new TypeToken<List<Lian>>() {
						}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
