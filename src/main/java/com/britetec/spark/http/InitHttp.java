/*
 * Sends the device's imei and imsi and the app version with the initProgram action under request
 * id 111. It parses dataInfo into a VersionInfo for getVersionInfo.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.Constant;
import com.britetec.spark.entity.VersionInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class InitHttp extends HttpRequest {

	private VersionInfo versionInfo;

	public InitHttp(Context context, INetResult l) {
		super(context, l);
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void requestInit(String imei, String imsi, int version) {
		RequestParams params = new RequestParams();
		params.put("act", "initProgram");
		params.put("imei", imei);
		params.put("imsi", imsi);
		params.put("version", version);
		// phonetype is always sent as 0, whatever device calls this.
		params.put("phonetype", 0);
		postRequest(Constant.URL, params, 111);
	}

	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {
		if (requestId == 111) {
			Gson gson = new Gson();
			try {
				// If dataInfo is missing, the JSONException is only printed and versionInfo stays
				// null or keeps its earlier value.
				versionInfo = gson.fromJson(obj.getString("dataInfo"),
						VersionInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
