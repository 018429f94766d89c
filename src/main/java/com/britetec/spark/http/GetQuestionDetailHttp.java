/*
 * Fetches one question by id with the getQuestionId action under request id 3. Gson parses the
 * dataInfo string into a Question, exposed through getQuestion.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.Constant;
import com.britetec.spark.entity.Question;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQuestionDetailHttp extends HttpRequest {

	/**
	 * Null until a response for request 3 is parsed; each new response replaces it.
	 */
	private Question question;

	public Question getQuestion() {
		return question;
	}

	public void requestQuestionDetail(String id) {
		RequestParams params = new RequestParams();
		params.put("act", "getQuestionId");
		params.put("id", id);
		postRequest(Constant.URL, params, 3);
	}

	public GetQuestionDetailHttp(Context context, INetResult l) {
		super(context, l);
	}

	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {
		if (requestId == 3) {
			try {
				Gson gson = new Gson();
				// The TypeToken matches Question.class here because the type is not generic. A
				// missing dataInfo keeps the earlier value.
				question = gson.fromJson(obj.getString("dataInfo"),
						new TypeToken<Question>() {
						}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
