/*
 * Loads the answers to one question page by page, and also submits new answers and marks a best
 * answer. All three post to Constant.URL under different act values and reuse the question id
 * given to the constructor. firstRequest resets the page counter and the list; nextPage and
 * isHasMore then step through pages using totalPage from the last response.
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
import com.britetec.spark.entity.Answer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerHttp extends HttpRequest {

	private List<Answer> answers;

	/**
	 * Zero until the first response arrives, so isHasMore reports false before then.
	 */
	private int totalPage;

	private final int rowCountPerPage = 100;

	private int currentPage = 1;

	private String id;

	Gson gson = new Gson();

	public AnswerHttp(Context context, INetResult l, String id) {
		super(context, l);
		this.id=id;
	}

	public List<Answer> getAnswers() {
		return answers;
	}

	public void submitAnswer(String content) {
		RequestParams params = new RequestParams();
		params.put("act", "answerQuestion");
		params.put("id", id);
		params.put("uId", AppHolder.getInstance().getUser().getId());
		params.put("content", content);
		postRequest(Constant.URL, params, 1);
	}

	private void requestAnswerList() {
		RequestParams params = new RequestParams();
		params.put("act", "problemCommunityDetail");
		params.put("id", id);
		params.put("currentPage", currentPage);
		params.put("rowCountPerPage", rowCountPerPage);

		postRequest(Constant.URL, params, 0);
	}

	public void setBest(String answerId) {
		RequestParams params = new RequestParams();
		params.put("act", "takeTheBestAnswer");
		params.put("answerId", answerId);
		postRequest(Constant.URL, params, 2);
	}

	public void firstRequest() {
		currentPage = 1;
		// answers is created only here, so firstRequest must run before any response is appended
		// to it.
		answers = new ArrayList<Answer>();
		requestAnswerList();
	}

	/**
	 * Example with totalPage 3: calls move page 1 to 2 and 2 to 3, each sending a request; a
	 * further call moves to 4 and sends nothing.
	 */
	public void nextPage() {
		currentPage++;
		if (currentPage <= totalPage)
			requestAnswerList();
	}

	public boolean isHasMore() {
		return currentPage < totalPage;
	}

	/**
	 * Handles every request id alike, appending the dataInfo list to answers and then reading
	 * totalPage; a missing dataInfo leaves both unchanged.
	 */
	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {
		try {
			List<Answer> partAnswers = gson.fromJson(obj.getString("dataInfo"),
					new TypeToken<List<Answer>>() {
					}.getType());
			answers.addAll(partAnswers);
			totalPage = obj.getInt("totalPage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
