/*
 * Requests a code for a phone number with the getCode action under request id 103. It keeps the
 * randomCode field from the response's dataInfo object for getCode.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.Constant;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPhoneCodeHttp extends HttpRequest {

	private String code;

	private Context context;

	public String getCode() {
		return code;
	}

	public GetPhoneCodeHttp(Context context, INetResult l) {
		super(context, l);
		this.context = context;
	}

	public void getPhoneCode(String phoneNum, int type) {
		RequestParams params = new RequestParams();
		params.put("act", "getCode");
		params.put("phoneNum", phoneNum);
		params.put("type", type);
		postRequest(Constant.URL, params, 103);
	}

	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {
		if (requestId == 103) {
			try {
				// dataInfo must be a JSON object here, not a string. If it or randomCode is
				// missing, code keeps its previous value, which is null at first.
				code = obj.getJSONObject("dataInfo").getString("randomCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
