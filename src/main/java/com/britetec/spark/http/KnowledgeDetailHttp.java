/*
 * Wraps four knowledge-point actions that share one object. submitNote (id 0) and markKnown (id 1)
 * only post data, while getMyNote (id 2) fills note and requestKnowledageInfo (id 3) fills
 * knowledges. onRequestSuccess tells the replies apart by request id, so the ids must stay
 * distinct; responses to 0 and 1 are ignored. The first three read the user id from AppHolder
 * unconditionally and need a user set. The list request adds uId only when LoginUtil reports a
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
import com.britetec.spark.Constant;
import com.britetec.spark.entity.Knowledge;
import com.britetec.spark.entity.KnowledgeNote;
import com.britetec.spark.utils.LoginUtil;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeDetailHttp extends HttpRequest {

	private List<Knowledge> knowledges;

	private KnowledgeNote note;

	public KnowledgeDetailHttp(Context context, INetResult l) {
		super(context, l);
	}

	public List<Knowledge> getKnowledges() {
		return knowledges;
	}

	public KnowledgeNote getNote() {
		return note;
	}

	public void submitNote(String id, String content) {
		RequestParams params = new RequestParams();
		params.put("act", "writeNote");
		params.put("id", id);
		params.put("uId", AppHolder.getInstance().getUser().getId());
		params.put("content", content);
		postRequest(Constant.URL, params, 0);
	}

	public void getMyNote(String id) {
		RequestParams params = new RequestParams();
		params.put("act", "noteDetail");
		params.put("id", id);
		params.put("uId", AppHolder.getInstance().getUser().getId());
		postRequest(Constant.URL, params, 2);
	}

	public void markKnown(String id) {
		RequestParams params = new RequestParams();
		params.put("act", "signKnowledge");
		params.put("id", id);
		params.put("uId", AppHolder.getInstance().getUser().getId());
		postRequest(Constant.URL, params, 1);
	}

	public void requestKnowledageInfo(String id) {
		RequestParams params = new RequestParams();
		params.put("act", "getSubListByKId");
		// This action takes the id under the key KId rather than id.
		params.put("KId", id);
		if (LoginUtil.checkLogin()) {
			params.put("uId", AppHolder.getInstance().getUser().getId());
		}
		postRequest(Constant.URL, params, 3);
	}

	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {
		// Request 2's dataInfo is a single note object, while request 3's below is a list.
		if (requestId == 2) {
			Gson gson = new Gson();
			try {
				note = gson.fromJson(obj.getString("dataInfo"),
						KnowledgeNote.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (requestId == 3) {
			Gson gson = new Gson();
			try {
				knowledges = gson.fromJson(obj.getString("dataInfo"),
						new TypeToken<List<Knowledge>>() {
						}.getType());
			} catch (JSONException e) {
				// On a JSONException the earlier note or list is kept.
				e.printStackTrace();
			}
		}
	}

}
