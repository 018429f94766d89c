/*
 * Handles the second registration step: it takes the phone number passed as "mobilephone" by
 * RegistActivity, checks the two password fields and sends the registration. onClick validates
 * through checkInput before calling RegisterHttp; request code 0 in onRequestSuccess is taken as
 * success and closes the screen.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.http.RegisterHttp;

public class RegistSetPsdActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.btRegist)
	Button btRegist;
	@InjectView(R.id.etPsd)
	EditText etPsd;
	@InjectView(R.id.etPsdAgain)
	EditText etPsdAgain;

	private RegisterHttp http;
	private String mobilephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_mima);
		ButterKnife.inject(this);
		setListener();

		mobilephone = getIntent().getStringExtra("mobilephone");
		http = new RegisterHttp(this, this);
	}

	private void setListener() {
		btRegist.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("设置密码");
		setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

		if (v == btRegist) {

			// Both values are trimmed, so "abc " and "abc" count as the same password.
			String passwordAgain = etPsdAgain.getText().toString().trim();
			String password = etPsd.getText().toString().trim();

			if (checkInput(password, passwordAgain)) {

				http.register(mobilephone, password);
				showProgressWithText(true, "正在注册");
			}
		}

	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);

		if (requestCode == 0) {
			UiUtil.showLongToast(this, "注册成功");
			finish();
		}
	}

	/**
	 * Returns true only for a non-empty password equal to its repeat; the empty check comes first,
	 * so two blank fields report empty rather than matching.
	 */
	private boolean checkInput(String password, String passwordAgain) {

		boolean result = false;

		if (TextUtils.isEmpty(password)) {
			UiUtil.showLongToast(getApplicationContext(), "密码不能为空");
		} else if (!password.equals(passwordAgain)) {
			UiUtil.showLongToast(getApplicationContext(), "两次密码不一致");
		} else {
			result = true;
		}
		return result;

	}

}
