/*
 * Hosts a ListenFragmentGroup, created with true, in the container and keeps the "id" intent extra
 * so getTingId can return it. The header's left button goes to the home screen instead of just
 * finishing. onStart sets the title each time the activity becomes visible.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.view.View;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.fragments.ListenFragmentGroup;
import com.britetec.spark.utils.CommonUtil;

/** 听力列表 */

public class TingliListActivity extends BaseActivity {
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tinglilist);

		id = getIntent().getStringExtra("id");

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, new ListenFragmentGroup(true)).commit();
	}

	/**
	 * Returns the extra read in onCreate, or null when the intent carried no "id".
	 */
	public String getTingId() {
		return id;
	}

	@Override
	protected void onStart() {
		super.onStart();

		setHeadTitle("推荐听力");
		setHeadLeftBtn(R.drawable.head_home, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.intentToHome(TingliListActivity.this);
			}
		});
	}

}
