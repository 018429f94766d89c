/*
 * Logs a user in either with a phone number and password or with a third-party openId. All three
 * overloads post the login action under request id 100. On success the dataInfo user is parsed and
 * handed to AppHolder.setUser together with the stored context, which is why the constructor keeps
 * it.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.Constant;
import com.britetec.spark.entity.User;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHttp extends HttpRequest {

	private Context mContext;

	public LoginHttp(Context context, INetResult l) {
		super(context, l);
		mContext = context;
	}

	/**
	 * 普通登录
	 */
	public void login(int loginType, String mobilephone, String password) {
		RequestParams params = new RequestParams();
		params.put("act", "login");
		params.put("mobilephone", mobilephone);
		params.put("password", password);
		params.put("loginType", loginType);
		postRequest(Constant.URL, params, 100);
	}

	/**
	 * 第三方登录
	 */
	public void login(int loginType, String openId) {
		// Delegates with null head URL, account and nickname, so only openId and loginType carry
		// values.
		login(loginType, openId, null, null, null);
	}

	/**
	 * 第三方登录
	 */
	public void login(int loginType, String openId, String headUrl,
			String account, String nickName) {
		RequestParams params = new RequestParams();
		params.put("act", "login");
		params.put("openId", openId);
		params.put("headUrl", headUrl);
		params.put("account", account);
		params.put("nickName", nickName);
		params.put("loginType", loginType);
		postRequest(Constant.URL, params, 100);
	}

	@Override
	public void onRequestSuccess(JSONObject obj, int requestId)
			throws IOException {
		if (requestId == 100) {
			Gson gson = new Gson();
			try {
				// If dataInfo is missing, setUser is not called and the current user stays as it
				// was.
				User user = gson.fromJson(obj.getString("dataInfo"), User.class);
				AppHolder.getInstance().setUser(mContext, user);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
