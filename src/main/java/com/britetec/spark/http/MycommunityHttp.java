/*
 * Sends two community actions for the logged-in user and ignores both replies. addQuestion posts a
 * new question under code 0, and openQuestion sends the "cancelProblemCommunity" action for one
 * question id under code 1. Nothing is stored, so the class has no getters.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;

import java.io.IOException;

import org.json.JSONObject;

public class MycommunityHttp extends HttpRequest{

	public MycommunityHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	
	/**
	 * type, content and addedId go to the server unchanged, along with the user id from AppHolder.
	 */
	public void addQuestion(String type,String content,String addedId){
		RequestParams params = new RequestParams();
		params.put("act", "writeQuestion");
		params.put("uId", AppHolder.getInstance().getUser().getId());
		params.put("type", type);
		params.put("content", content);
		params.put("addedId", addedId);
		postRequest("http://service.example:8988/phoneMobile.do", params, 0);
	}

	public void openQuestion(String id) {
		RequestParams params = new RequestParams();
		params.put("act", "cancelProblemCommunity");
		params.put("uId", AppHolder.getInstance().getUser().getId());
		params.put("id", id);
		postRequest("http://service.example:8988/phoneMobile.do", params, 1);
	}
	
	/**
	 * Empty because neither action returns data that this class keeps.
	 */
	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode)
			throws IOException {
		
	}

}
