/*
 * Screen for resetting a password by phone: the user requests an SMS code, then submits phone,
 * code and new password. A tap on the code label starts a request and a 60-second countdown. The
 * countdown runs on a single-thread scheduled executor whose TimeTask posts messages to mHandler,
 * which updates the label on the UI thread. The confirm button validates input in checkInput
 * before calling findPassword, and a successful response with request code 0 shows a toast and
 * closes the screen.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.http.ForgetPasswordHttp;
import com.britetec.spark.http.GetPhoneCodeHttp;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.tvCheckCode)
	TextView tvCheckCode;

	@InjectView(R.id.etUserName)
	EditText etUserName;

	@InjectView(R.id.etCheckCode)
	EditText etCheckCode;

	@InjectView(R.id.etNewPsd)
	EditText etNewPsd;

	@InjectView(R.id.btConfrimPsd)
	Button btConfrimPsd;
	private final int TIME_START = 0;
	private final int TIME_GOING = 1;
	private final int TIME_END = 2;
	private final int TIME_COUNT = 60;
	/**
	 * Seconds left in the countdown. It is decremented on the timer thread, read by mHandler, and
	 * reset to TIME_COUNT when the countdown ends.
	 */
	private int timeCount = TIME_COUNT;
	private GetPhoneCodeHttp getPhoneCodeHttp;
	private ForgetPasswordHttp forgetPasswordHttp; 
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_psd);
		ButterKnife.inject(this);
		setListener();
		getPhoneCodeHttp = new GetPhoneCodeHttp(this, this);
		forgetPasswordHttp = new ForgetPasswordHttp(this,this);
	}

	private void setListener() {
		tvCheckCode.setOnClickListener(this);
		btConfrimPsd.setOnClickListener(this);
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		if (requestCode == 0) {
			UiUtil.showLongToast(getApplicationContext(), "密码修改成功");
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("忘记密码");
		setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The executor exists only after a countdown has started; shutting it down here stops
		// ticks from posting to a destroyed activity.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * Created on the main thread with the default constructor, so messages sent from the timer
	 * thread are handled on the UI thread, where views may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==TIME_START){
				scheduledExecutorService = Executors
						.newSingleThreadScheduledExecutor();
				scheduledExecutorService.scheduleAtFixedRate(new TimeTask(), 1,
						1, TimeUnit.SECONDS);
				tvCheckCode.setText(timeCount + "秒后重新获取");
			} 
			if(msg.what==TIME_GOING){
				tvCheckCode.setText(timeCount + "秒后重新获取");
			} 
			if(msg.what==TIME_END){
				tvCheckCode.setText("获取验证码");
				tvCheckCode.setEnabled(true);
				// Example: starting at 60, the first tick after one second shows 59; the sixtieth
				// tick reaches 0 and lands here, restoring 60 for the next request.
				timeCount = TIME_COUNT;
				if (scheduledExecutorService != null
						&& !scheduledExecutorService.isShutdown()) {
					scheduledExecutorService.shutdown();
				}
			}
		}
	};

	private class TimeTask implements Runnable {

		@Override
		public void run() {
			timeCount--;
			if (timeCount > 0) {
				mHandler.sendEmptyMessage(TIME_GOING);
			} else {
				mHandler.sendEmptyMessage(TIME_END);
			}
		}

	}

	/**
	 * 检测输入是否合法
	 */
	private boolean checkInput(String phone,String code,String psd) {
		if (!UiUtil.isValidMobileNo(phone)) {
			UiUtil.showLongToast(getApplicationContext(), "手机号格式不正确");
			return false;
		}
		// The entered code must match the value getPhoneCodeHttp currently holds. Checks run in
		// order, and the first failure shows a toast and returns false.
		if (!code.equals(getPhoneCodeHttp.getCode())) {
			UiUtil.showLongToast(getApplicationContext(), "验证码错误");
			return false;
		}
		if (TextUtils.isEmpty(psd)) {
			UiUtil.showLongToast(getApplicationContext(), "新密码不能为空");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == tvCheckCode) {
			String phone = etUserName.getText().toString();
			if (!UiUtil.isValidMobileNo(phone)) {
				UiUtil.showLongToast(getApplicationContext(), "手机号格式不正确");
				return;
			}
			getPhoneCodeHttp.getPhoneCode(phone, 1);
			mHandler.sendEmptyMessage(TIME_START);
			// Disabling the label blocks a second tap from starting another executor while one is
			// running; TIME_END enables it again.
			tvCheckCode.setEnabled(false);
		}
		if (v == btConfrimPsd) {
			String phone = etUserName.getText().toString();
			String code = etCheckCode.getText().toString();
			String psd = etNewPsd.getText().toString();
			if (!checkInput(phone, code, psd))
				return;
			forgetPasswordHttp.findPassword(phone, psd, code);
			showProgressWithText(true, "正在提交");
		}
	}
}
