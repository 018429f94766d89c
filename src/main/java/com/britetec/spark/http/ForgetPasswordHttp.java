/*
 * Resets a password by posting the phone number, the new password and a code with the
 * userRetrievePassword action under request id 0. Nothing in the response is stored, so the
 * outcome is not kept in this object.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.Constant;

import java.io.IOException;

import org.json.JSONObject;

public class ForgetPasswordHttp extends HttpRequest {

	public ForgetPasswordHttp(Context context, INetResult l) {
		super(context, l);
	}

	public void findPassword(String phoneNum, String newPassword, String code) {
		RequestParams params = new RequestParams();
		params.put("act", "userRetrievePassword");
		params.put("phoneNum", phoneNum);
		params.put("newPassword", newPassword);
		params.put("code", code);

		postRequest(Constant.URL, params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {

	}

}
