/*
 * Loads the study structure for a book edition and the knowledge points under a section or a
 * chapter, keeping each parsed list in its own field. requestSub, requestKnowledge and
 * requestKnowledgeByZhang post request codes 0, 1 and 2, and onRequestSuccess uses that code to
 * choose which field to replace. Section and chapter results go to separate fields, so one kind of
 * request leaves the other list intact.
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
import com.britetec.spark.entity.XueSub1;
import com.britetec.spark.utils.LoginUtil;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XueHttp extends HttpRequest {

	public XueHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	private List<XueSub1> xueSub1s;
	private List<Knowledge> knowledges;
	/**
	 * Filled by code 2 only, while knowledges is filled by code 1 only.
	 */
	private List<Knowledge> knowledges_zhang;

	/**
	 * 学 获取学习模块列表
	 * 
	 * @param bookId
	 *            版本ID
	 */
	public void requestSub(String bookId) {
		final RequestParams params = new RequestParams();
		params.put("act", "getSubListByEditionId");
		params.put("editionId", bookId);
		postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 0);
	}

	public List<XueSub1> getXueSub1s() {
		return xueSub1s;
	}

	public List<Knowledge> getKnowledges() {
		return knowledges;
	}

	public List<Knowledge> getKnowledges_zhang() {
		return knowledges_zhang;
	}

	/**
	 * 知识点请求
	 * 
	 * @param sectionId
	 *            小节ID
	 */
	public void requestKnowledge(String sectionId) {
		final RequestParams params = new RequestParams();
		params.put("act", "getSubListByJId");
		params.put("zjId", sectionId);
		// uId is sent only when LoginUtil.checkLogin() returns true; otherwise the request goes
		// out without a user id.
		if (LoginUtil.checkLogin()) {
			params.put("uId", AppHolder.getInstance().getUser().getId());
		}
		postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 1);
	}

	/**
	 * 知识点请求
	 * 
	 * @param chapterId
	 *            章ID
	 */
	public void requestKnowledgeByZhang(String chapterId) {
		final RequestParams params = new RequestParams();
		params.put("act", "getSubListByZId");
		// Uses the same zjId key as the section request; the act value is what differs between the
		// two.
		params.put("zjId", chapterId);
		if (LoginUtil.checkLogin()) {
			params.put("uId", AppHolder.getInstance().getUser().getId());
		}
		postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 2);
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
		// Each code replaces its own field; a reply missing dataInfo is logged and the field keeps
		// its previous list.
		if (requestCode == 0) {
			Gson gson = new Gson();
			try {
				xueSub1s = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<XueSub1>>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (requestCode == 1) {
			Gson gson = new Gson();
			try {
				knowledges = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<Knowledge>>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (requestCode == 2) {
			Gson gson = new Gson();
			try {
				knowledges_zhang = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<Knowledge>>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
