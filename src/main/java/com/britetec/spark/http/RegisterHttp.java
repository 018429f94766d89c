/*
 * Posts a new account's phone number and password with the "registerUser" action and keeps nothing
 * from the reply.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class RegisterHttp extends HttpRequest{

	public RegisterHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	
	/**
	 * phone goes out as "mobilephone" and pwd as "password", both unchanged.
	 */
	public void register(String phone, String pwd){
		RequestParams params = new RequestParams();
		params.put("password", pwd);
		params.put("act", "registerUser");
		params.put("mobilephone", phone);
		postRequest("http://service.example:8988/phoneMobile.do", params, 0);
	}

	/**
	 * Empty because registration yields no data this class holds.
	 */
	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode)
			throws IOException {
		
	}

}
