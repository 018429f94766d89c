/*
 * Fetches a user's community question list page by page, 50 rows per page, and gathers every page
 * into one list. firstRequest resets to page 1 with a fresh list. nextPage moves forward and sends
 * a request while the server's reported page total allows it. Each successful reply appends its
 * parsed questions and updates totalPage. firstRequest must run before the first reply arrives,
 * because the success handler appends to the list that firstRequest creates.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.entity.Question;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommunityListHttp extends HttpRequest{
	private List<Question> questions;
	private String userId;
	private int currentPage = 1;
	private final int rowCountPerPage = 50;
	/**
	 * This stays 0 until the first reply arrives, so nextPage sends nothing before then: page 2
	 * already exceeds 0.
	 */
	private int totalPage;
	
	public MyCommunityListHttp(Context context, INetResult netResult, String userId) {
		super(context, netResult);
		this.userId = userId;
	}
	
	public List<Question> getQuestions(){
		return questions;
	}
	
	private void request(){
		RequestParams params = new RequestParams();
		params.put("act", "problemCommunityList");
		params.put("uId", userId);
		params.put("currentPage", currentPage);
		params.put("rowCountPerPage", rowCountPerPage);
		postRequest("http://service.example:8988/phoneMobile.do", params, 0);
	}
	
	public void firstRequest(){
		currentPage = 1;
		questions = new ArrayList<Question>();
		request();
	}
	
	/**
	 * The counter moves even when no request goes out. For example, with totalPage 3 and
	 * currentPage 3, currentPage becomes 4 and nothing is sent.
	 */
	public void nextPage(){
		currentPage++;
		if (currentPage <= totalPage) {
			request();
		}
	}

	/**
	 * True while pages remain after the current one. For example, page 2 of 3 gives true and page
	 * 3 of 3 gives false.
	 */
	public boolean isHasMore() {
		return currentPage<totalPage;
	}
	
	@Override
	public void onRequestSuccess(JSONObject object, int requestCode)
			throws IOException {
			if (requestCode==0) {
				Gson gson = new Gson();
				try {
					List<Question> questionsTemp;
					questionsTemp = gson.fromJson(object.getString("dataInfo"), new TypeToken<List<Question>>() {}.getType());
					// The new page is appended rather than assigned, so rows from earlier pages
					// stay in the list.
					questions.addAll(questionsTemp);
					totalPage = object.getInt("totalPage");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
	}

}
