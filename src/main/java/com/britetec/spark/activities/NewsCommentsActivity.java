/*
 * An activity whose creation only defers to BaseActivity; it sets no content view of its own.
 */
package com.britetec.spark.activities;

import android.os.Bundle;

import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.http.ZixunHttp;

public class NewsCommentsActivity extends BaseActivity{
	
	private ZixunHttp http;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



}
