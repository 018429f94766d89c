/*
 * Talks to the server about the current user's error book. Code 0 loads the catalogs, code 1 loads
 * the entries under one catalog id, and code 2 records an answer for one exercise. Every request
 * reads the user id from AppHolder, so a user must be logged in. Replies to codes 0 and 1 are
 * parsed from the "dataInfo" string into lists that replace the earlier ones. The reply to code 2
 * is not read here.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.entity.ErrorBook;
import com.britetec.spark.entity.ErrorBookCatalog;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyErrorBookHttp extends HttpRequest{
	private List<ErrorBookCatalog> catalogs;
	private List<ErrorBook> errorBooks;
	/**
	 * Sent as "isDel" by submitErrorTi. Call setIsDel before submitting; the value stays set for
	 * every later submission.
	 */
	private String isDel;
	
	public void setIsDel(String del){
		isDel=del;
	}
	
	
	public MyErrorBookHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	
	public List<ErrorBookCatalog> getCatalogs(){
		return catalogs;
	}
	public List<ErrorBook> getErrorBooks(){
		return errorBooks;
	}
	
	public void requestCatalog(){
		RequestParams params=new RequestParams();
		params.put("act", "exercisesSDList");
		params.put("uId", AppHolder.getInstance().getUser().getId());
		postRequest("http://service.example:8988/phoneMobile.do", params, 0);
	}
	
	/**
	 * id selects the catalog whose entries are loaded. The result is read through getErrorBooks
	 * once code 1 succeeds.
	 */
	public void requestErrorBookList(String id){
		RequestParams params=new RequestParams();
		params.put("act", "errotExercisesList");
		params.put("id", id);
		params.put("uId", AppHolder.getInstance().getUser().getId());
		postRequest("http://service.example:8988/phoneMobile.do", params, 1);
	}
	
	/**
	 * targetId goes out as "id" together with answerId and the stored isDel flag.
	 */
	public void submitErrorTi(String targetId,String answerId){
		RequestParams params=new RequestParams();
		params.put("act", "recordErrotExercises");
		params.put("id", targetId);
		params.put("answerId", answerId);
		params.put("isDel", isDel);
		params.put("uId", AppHolder.getInstance().getUser().getId());
		postRequest("http://service.example:8988/phoneMobile.do", params, 2);
	}

	@Override
	public void onRequestSuccess(JSONObject object, int requestCode)
			throws IOException {
		// On a JSON error the earlier list, or null, is kept and the error is only printed.
		if (requestCode==0) {
			Gson gson = new Gson();
			try {
				catalogs=gson.fromJson(object.getString("dataInfo"), new TypeToken<List<ErrorBookCatalog>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (requestCode==1) {
			Gson gson = new Gson();
			try {
				errorBooks=gson.fromJson(object.getString("dataInfo"), new TypeToken<List<ErrorBook>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
