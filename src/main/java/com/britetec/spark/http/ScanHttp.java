/*
 * Looks up a scanned code and sorts the reply by its "type" field. Type 1 fills kes, types 2 and 4
 * both fill scanUrls, type 3 fills knowledgeEnglishs and type 5 fills tings. Callers check getType
 * first to learn which getter holds the new data. The user id is added only when LoginUtil reports
 * a login, so the lookup is also sent when no one is signed in.
 */
package com.britetec.spark.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.entity.Ke;
import com.britetec.spark.entity.KnowledgeEnglish;
import com.britetec.spark.entity.ScanUrl;
import com.britetec.spark.entity.Ting;
import com.britetec.spark.utils.LoginUtil;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanHttp extends HttpRequest{
	private List<Ke> kes;
	private List<KnowledgeEnglish> knowledgeEnglishs;
	private List<ScanUrl> scanUrls;
	private List<Ting> tings;
	/**
	 * Stays -1 until a reply is parsed.
	 */
	private int type = -1;

	public ScanHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	
	public int getType(){
		return type;
	}
	
	public List<Ke> getKes(){
		return kes;
	}
	
	public List<ScanUrl> getScanUrls(){
		return scanUrls;
	}
	
	public List<Ting> getTings(){
		return tings;
	}
	
	public List<KnowledgeEnglish> getKnowledgeEnglishs(){
		return knowledgeEnglishs;
	}
	
	/**
	 * num goes out as "content" and is also logged under the tag "code".
	 */
	public void request(String num){
		RequestParams params = new RequestParams();
		params.put("act", "getSubListByCode");
		if (LoginUtil.checkLogin()) {
			params.put("uId", AppHolder.getInstance().getUser().getId());
		}
		params.put("content", num);
		Log.e("code", num);
		postRequest("http://service.example:8988/phoneMobile.do", params, 110);
	}

	@Override
	public void onRequestSuccess(JSONObject object, int requestCode)
			throws IOException {
		// This handler ignores requestCode, so any successful reply is read as a scan result.
		try {
			Gson gson = new Gson();
			// A type outside 1 to 5 updates type but fills no list. If "type" is missing, the JSON
			// error leaves type at its last value.
			type = object.getInt("type");
			if (type == 1) {
				kes = gson.fromJson(object.getString("dataInfo"), new TypeToken<List<Ke>>() {
				}.getType());
			}
			if (type == 2) {
				scanUrls = gson.fromJson(object.getString("dataInfo"), new TypeToken<List<ScanUrl>>() {
				}.getType());
			}
			if (type == 3) {
				knowledgeEnglishs = gson.fromJson(object.getString("dataInfo"), new TypeToken<List<KnowledgeEnglish>>() {
				}.getType());
			}
			// Type 4 writes to the same list as type 2, so getType is the only way to tell the two
			// apart.
			if (type == 4) {
				scanUrls = gson.fromJson(object.getString("dataInfo"), new TypeToken<List<ScanUrl>>() {
				}.getType());
			}
			if (type == 5) {
				tings = gson.fromJson(object.getString("dataInfo"), new TypeToken<List<Ting>>(){}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
