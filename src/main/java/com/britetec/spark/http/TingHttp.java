/*
 * Loads the tings for one point id under code 0 and stores them. A null parse result is replaced
 * with an empty list, so after a handled reply getTings is non-null. Before any reply it returns
 * null.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.entity.Ting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TingHttp extends HttpRequest{
	private List<Ting> tings;
	
	public TingHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	
	/**
	 * No user id is sent; the id alone selects the list.
	 */
	public void request(String id){
		RequestParams params = new RequestParams();
		params.put("act", "lBookListByPointId");
		params.put("id", id);
		postRequest("http://service.example:8988/phoneMobile.do", params, 0);
	}
	
	public List<Ting> getTings(){
		return tings;
	}

	@Override
	public void onRequestSuccess(JSONObject object, int requestCode)
			throws IOException {
		if(requestCode == 0){
			Gson gson = new Gson();
			try {
				tings = gson.fromJson(object.getString("dataInfo"), new TypeToken<List<Ting>>(){}.getType());
				// Gson returns null when dataInfo is an empty or "null" string, and the empty list
				// replaces that null.
				if(tings==null){
					tings=new ArrayList<Ting>();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
