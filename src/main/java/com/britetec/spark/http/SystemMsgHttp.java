/*
 * Fetches the logged-in user's system messages as one page of up to 1000 rows and keeps the list
 * parsed from "dataInfo".
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.entity.SystemMsg;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMsgHttp extends HttpRequest{
	private List<SystemMsg> systemMsgs;

	public SystemMsgHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	
	public List<SystemMsg> getSystemMsgs(){
		return systemMsgs;
	}
	
	public void request(){
		RequestParams params = new RequestParams();
		params.put("act", "newlist");
		// The user id goes out under "userId" rather than the "uId" used by the other requests.
		params.put("userId", AppHolder.getInstance().getUser().getId());
		// The request is fixed to page 1 with 1000 rows and there is no paging, so rows past 1000
		// are not fetched.
		params.put("currentPage", 1);
		params.put("rowCountPerPage", 1000);
		postRequest("http://service.example:8988/phoneMobile.do", params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject object, int requestCode)
			throws IOException {
		if (requestCode == 0) {
			Gson gson = new Gson();
			try {
				// On a JSON error the earlier list, or null, stays in place.
				systemMsgs = gson.fromJson(object.getString("dataInfo"), new TypeToken<List<SystemMsg>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
