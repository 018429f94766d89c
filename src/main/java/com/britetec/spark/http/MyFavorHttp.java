/*
 * Loads the current user's favorites in two steps. requestFavorCatalog fetches the catalogs for a
 * type under code 0, and requestFavorList fetches the favorites in one catalog under code 1. Both
 * send the logged-in user's id from AppHolder and send the type as "tp". Each reply's "dataInfo"
 * string is parsed with Gson into the matching list, replacing the earlier one. Both getters
 * return null until their reply has been handled.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.entity.Favor;
import com.britetec.spark.entity.FavorCatalog;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFavorHttp extends HttpRequest{
	private List<FavorCatalog> favorCatalogs;
	private List<Favor> favors;
	
	public MyFavorHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	
	public List<FavorCatalog> getFavorCatalogs(){
		return favorCatalogs;
	}
	
	public List<Favor> getFavors(){
		return favors;
	}
	
	public void requestFavorCatalog(int type){
		RequestParams params = new RequestParams();
		params.put("act", "mycollectionCatalog");
		params.put("uId", AppHolder.getInstance().getUser().getId());
		params.put("tp", type);
		postRequest("http://service.example:8988/phoneMobile.do", params, 0);
	}
	
	/**
	 * type and id are both sent unchanged. The result is read through getFavors after code 1
	 * succeeds.
	 */
	public void requestFavorList(int type, String id){
		RequestParams params = new RequestParams();
		params.put("act", "mycollectionList");
		params.put("uId", AppHolder.getInstance().getUser().getId());
		params.put("tp", type);
		params.put("id", id);
		postRequest("http://service.example:8988/phoneMobile.do", params, 1);
	}

	@Override
	public void onRequestSuccess(JSONObject object, int requestCode)
			throws IOException {
		if (requestCode==0) {
			Gson gson = new Gson();
			try {
				favorCatalogs=gson.fromJson(object.getString("dataInfo"), new TypeToken<List<FavorCatalog>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (requestCode==1) {
			Gson gson = new Gson();
			try {
				// A JSON error leaves favors as it was before.
				favors=gson.fromJson(object.getString("dataInfo"), new TypeToken<List<Favor>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
