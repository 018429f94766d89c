/*
 * Fetches three lists: entries for an edition id, knowledge details for an id, and search results
 * for a word, each kept in its own field. The request code sent with each POST (0, 1 or 2) tells
 * onRequestSuccess which field to replace, so callers read the matching getter after the success
 * callback. None of these requests sends a user id, and each reply replaces its list rather than
 * adding to it.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.entity.KnowledgeEnglish;
import com.britetec.spark.entity.XueEnglishSub1;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XueEnglishHttp extends HttpRequest {

	public XueEnglishHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	/**
	 * Each field stays null until its first reply and is then replaced whole by each later reply
	 * of the same code.
	 */
	private List<XueEnglishSub1> xueEnglishSub1s;
	private List<KnowledgeEnglish> knowledgeEnglishs;
	/**
	 * Kept apart from knowledgeEnglishs so a search does not overwrite the detail list, though
	 * both hold the same element type.
	 */
	private List<KnowledgeEnglish> searchKnowledgeEnglishs;

	public List<XueEnglishSub1> getXueEnglishSub1s() {
		return xueEnglishSub1s;
	}

	public List<KnowledgeEnglish> getKnowledgeEnglishs() {
		return knowledgeEnglishs;
	}
	public List<KnowledgeEnglish> getSearchKnowledgeEnglishs() {
		return searchKnowledgeEnglishs;
	}
	/**
	 * 学 获取英语列表
	 */
	public void request(String id) {
		final RequestParams params = new RequestParams();
		params.put("act", "getSubListEnByEditionId");
		params.put("editionId", id);
		postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 0);
	}

	// 请求知识点.
	public void requestKnowledge(String id) {
		final RequestParams params = new RequestParams();
		params.put("act", "getEnDetail");
		params.put("id", id);
		postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 1);
	}
	/**
	 * 请求搜索结果
	 * */
	public void requestSearch(String keyword) {
		final RequestParams params = new RequestParams();
		params.put("act", "getSubListByWord");
		params.put("word", keyword);
		postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 2);
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
		//获得知识点列表
		if (requestCode == 0) {
			// A fresh Gson is made per reply; a reply with no dataInfo key is logged and leaves
			// the field as it was.
			Gson gson = new Gson();
			try {
				xueEnglishSub1s = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<XueEnglishSub1>>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//获得知识点详情
		if (requestCode == 1) {
			Gson gson = new Gson();
			try {
				knowledgeEnglishs = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<KnowledgeEnglish>>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//获得搜索结果
		if (requestCode == 2) {
			Gson gson = new Gson();
			try {
				// Only this branch writes search results, so knowledgeEnglishs is untouched by a
				// search.
				searchKnowledgeEnglishs = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<KnowledgeEnglish>>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
