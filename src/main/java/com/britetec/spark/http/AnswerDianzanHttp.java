/*
 * Posts the isLikeAnswer action for one answer id through the inherited postRequest. Nothing from
 * the response is stored, because onRequestSuccess is empty.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.Constant;

import java.io.IOException;

import org.json.JSONObject;

public class AnswerDianzanHttp extends HttpRequest {

	public AnswerDianzanHttp(Context context, INetResult l) {
		super(context, l);
	}

	public void dianzan(String id){
		RequestParams params = new RequestParams();
		params.put("act", "isLikeAnswer");
		params.put("id", id);
		// Request id 0 is the only id this class uses.
		postRequest(Constant.URL, params, 0);
	}
	
	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {
		
	}

}
