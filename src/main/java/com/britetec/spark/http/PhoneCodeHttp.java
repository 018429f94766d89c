/*
 * Requests a verification code for a phone number and keeps the "randomCode" field from the
 * reply's "dataInfo" object, readable through getCode.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCodeHttp extends HttpRequest{
	private String code;
	
	public PhoneCodeHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	
	public String getCode(){
		return code;
	}
	
	public void requestPhoneCode(String phoneNum, int type){
		RequestParams params = new RequestParams();
		params.put("act", "getCode");
		params.put("phoneNum", phoneNum);
		params.put("type", type);
		// Uses request code 103, the only code the success handler accepts.
		postRequest("http://service.example:8988/phoneMobile.do", params, 103);
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode)
			throws IOException {
		if (requestCode == 103) {
			try {
				// Here dataInfo is read as a nested object, not as a string to parse. If either
				// key is missing, code keeps its earlier value.
				code = jsonObject.getJSONObject("dataInfo").getString("randomCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
