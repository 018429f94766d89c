/*
 * Runs the first registration step: it checks the phone number, requests a verification code and
 * runs a 60-second resend countdown, then moves on once the typed code matches. Clicking the code
 * label starts the countdown through mHandler, whose start message creates a scheduled executor.
 * TimeTask ticks on that executor thread and posts each change back to the handler on the main
 * thread. The end message, or onDestroy, shuts the executor down.
 */
package com.britetec.spark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.http.GetPhoneCodeHttp;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegistActivity extends BaseActivity implements View.OnClickListener{
	
	@InjectView(R.id.tvCheckCode)
	TextView tvCheckCode;
	@InjectView(R.id.btRegist)
	Button btRegist;
	@InjectView(R.id.etMobilephone)
	EditText etMobilephone;
	@InjectView(R.id.etCheckCode)
	EditText etCheckCode;
	
	private GetPhoneCodeHttp http;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		ButterKnife.inject(this);
		setListener();
		http = new GetPhoneCodeHttp(this, this);
	}
	
	
	private void setListener(){
		btRegist.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("注册");
		setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tvCheckCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Read before the switch so both buttons use the current, trimmed number.
		phone = etMobilephone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tvCheckCode:
			
			if(UiUtil.isValidMobileNo(phone)){
				mHandler.sendEmptyMessage(TIME_START);
				// The label stays disabled until the countdown's end message re-enables it, which
				// blocks repeat requests during the 60 seconds.
				tvCheckCode.setEnabled(false);
				http.getPhoneCode(phone, 0);
			}else{
				UiUtil.showLongToast(getApplicationContext(), "手机号格式不正确");
			}
			break;
			
		case R.id.btRegist:
			if(UiUtil.isValidMobileNo(phone)){
				String code = etCheckCode.getText().toString();
				// Exact, untrimmed comparison with the code kept by the http helper; when getCode
				// returns null, equals gives false and the error toast shows.
				if(code.equals(http.getCode())){
					
					Intent intent = new Intent(this, RegistSetPsdActivity.class);
					intent.putExtra("mobilephone", phone);
					startActivity(intent);
					finish();
				}else{
					UiUtil.showLongToast(getApplicationContext(), "验证码错误");
				}
				
			}else{
				UiUtil.showLongToast(getApplicationContext(), "手机号格式不正确");
			}
		
			break;

		default:
			break;
		}
		
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(scheduledExecutorService != null){
			scheduledExecutorService.shutdown();
		}
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			if(msg.what == TIME_START){
				// A fresh single-thread executor is made for each countdown; the first tick comes
				// one second after start, then one every second.
				scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
				scheduledExecutorService.scheduleAtFixedRate(new TimeTask(), 1, 1, TimeUnit.SECONDS);
				tvCheckCode.setText(timeCount + "秒后重新获取");
			}
			
			if(msg.what == TIME_GOING){
				tvCheckCode.setText(timeCount + "秒后重新获取");
			}
			
			if(msg.what == TIME_END){
				tvCheckCode.setText("获取验证码");
				tvCheckCode.setEnabled(true);
				// Resetting to TIME_COUNT lets the next countdown start again from 60.
				timeCount = TIME_COUNT;
				if(scheduledExecutorService != null && !scheduledExecutorService.isShutdown()){
					scheduledExecutorService.shutdown();
				}
			}
			
		};
	};
	
	private ScheduledExecutorService scheduledExecutorService;
	private final int TIME_START = 0;
	private final int TIME_GOING = 1;
	private final int TIME_END = 2;
	private final int TIME_COUNT = 60;
	private int timeCount = TIME_COUNT;
	private String phone;
	
	private class TimeTask implements Runnable {
		@Override
		public void run() {
			// Trace from 60: tick 1 shows 59, tick 59 shows 1, and tick 60 reaches 0 and sends the
			// end message, about 60 seconds after start.
			timeCount --;
			if(timeCount > 0){
				mHandler.sendEmptyMessage(TIME_GOING);
			}else{
				mHandler.sendEmptyMessage(TIME_END);
			}
		}
	}


	
}
