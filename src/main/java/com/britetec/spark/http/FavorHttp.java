/*
 * Adds or removes a favorite through two actions. addFavor sends the user id, target id and type
 * under request id 107, and delFavor sends only an id under 108. Only the 107 response is read,
 * storing the returned favId for getFavorId.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.Constant;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FavorHttp extends HttpRequest {

	/**
	 * Null until an addFavor response is parsed; a later delFavor does not clear it.
	 */
	private String favorId;

	public FavorHttp(Context context, INetResult l) {
		super(context, l);
	}

	public void addFavor(String id, int type) {
		RequestParams params = new RequestParams();
		params.put("act", "collectionExercises");
		params.put("uId", AppHolder.getInstance().getUser().getId());
		params.put("id", id);
		params.put("type", type);
		postRequest(Constant.URL, params, 107);
	}

	public String getFavorId() {
		return favorId;
	}

	public void delFavor(String id) {
		RequestParams params = new RequestParams();
		params.put("act", "delMycollection");
		params.put("id", id);
		postRequest(Constant.URL, params, 108);
	}

	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {
		if (requestId == 107) {
			try {
				favorId = obj.getString("favId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
