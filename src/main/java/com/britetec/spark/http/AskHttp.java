/*
 * Posts a new question with the writeQuestion action under request id 109, tagged with the user
 * id, a type, an id, the text and a label. The response is not parsed.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.Constant;

import java.io.IOException;

import org.json.JSONObject;

public class AskHttp extends HttpRequest {

	public AskHttp(Context context, INetResult l) {
		super(context, l);
	}

	/**
	 * @param lable
	 *            标签
	 */
	public void ask(int type, String id, String content, String lable) {
		RequestParams params = new RequestParams();
		params.put("act", "writeQuestion");
		// Reads the id from AppHolder's current user, so a user must be set before calling.
		params.put("uId", AppHolder.getInstance().getUser().getId());
		params.put("type", type);
		params.put("id", id);
		params.put("content", content);
		params.put("label", lable);
		postRequest(Constant.URL, params, 109);
	}

	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {

	}

}
