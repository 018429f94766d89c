/*
 * Posts a feedback text for the logged-in user with the "addSysFeelBack" action and stores nothing
 * from the reply.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;

import java.io.IOException;

import org.json.JSONObject;

public class SuggestionHttp extends HttpRequest{

	public SuggestionHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	
	public void submit(String content){
		RequestParams params = new RequestParams();
		params.put("act", "addSysFeelBack");
		// A user must be logged in here, because getUser is called with no login check, unlike in
		// the scan and search requests.
		params.put("uId", AppHolder.getInstance().getUser().getId());
		params.put("content", content);
		postRequest("http://service.example:8988/phoneMobile.do", params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode)
			throws IOException {
		
	}

}
