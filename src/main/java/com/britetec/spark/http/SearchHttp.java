/*
 * Runs two kinds of knowledge search and stores both results in one list. request, under code 0,
 * filters by "bId" and a title keyword. search, under code 1, filters by title and the isK, isN,
 * isP and isC flags. Either reply replaces knowledges, so if both are in flight the list ends up
 * holding whichever reply arrived last. The user id is attached only when LoginUtil reports a
 * login.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.entity.Knowledge;
import com.britetec.spark.utils.LoginUtil;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchHttp extends HttpRequest{
	private List<Knowledge> knowledges;

	public SearchHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	
	public List<Knowledge> getKnowledges(){
		return knowledges;
	}
	
	/**
	 * keyword is sent as "title"; isN and isK pass through as ints.
	 */
	public void request(String bId, String keyword, int isN, int isK){
		RequestParams params = new RequestParams();
		params.put("act", "getSubListByBId");
		params.put("bId", bId);
		params.put("title", keyword);
		params.put("isN", isN);
		params.put("isK", isK);
		if (LoginUtil.checkLogin()) {
			params.put("uId", AppHolder.getInstance().getUser().getId());
		}
		postRequest("http://service.example:8988/phoneMobile.do", params, 0);
	}
	
	/**
	 * keyword again goes out as "title". The four flags are sent exactly as given.
	 */
	public void search(String keyword, int isN, int isK, int isP,int isC){
		RequestParams params = new RequestParams();
		params.put("act", "getKnowByParam");
		params.put("title", keyword);
		params.put("isK", isK);
		params.put("isN", isN);
		params.put("isP", isP);
		params.put("isC", isC);
		if (LoginUtil.checkLogin()) {
			params.put("uId", AppHolder.getInstance().getUser().getId());
		}
		postRequest("http://service.example:8988/phoneMobile.do", params, 1);
	}

	@Override
	public void onRequestSuccess(JSONObject object, int requestCode)
			throws IOException {
		if (requestCode == 0) {
			Gson gson = new Gson();
			try {
				knowledges = gson.fromJson(object.getString("dataInfo"), new TypeToken<List<Knowledge>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Parses the same way as code 0; the two branches only let both request codes fill the
		// list.
		if (requestCode == 1) {
			Gson gson = new Gson();
			try {
				knowledges = gson.fromJson(object.getString("dataInfo"), new TypeToken<List<Knowledge>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
