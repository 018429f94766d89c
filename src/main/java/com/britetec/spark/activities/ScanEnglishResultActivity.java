/*
 * Shows the result for one English word: spelling, phonetic text, meaning, test frequency, a
 * detail page in a WebView and at most one linked lesson. The KnowledgeEnglish object arrives as a
 * serializable intent extra, and setDataToView copies it into the views and wires the click
 * handlers. A Player created in onCreate plays the word's audio and is released in onDestroy.
 */
package com.britetec.spark.activities;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.baselibrary.widget.NoScrollListView;
import com.britetec.spark.R;
import com.britetec.spark.adapter.KnowledgeDetailWeikeListAdapter;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.entity.Ke;
import com.britetec.spark.entity.KnowledgeEnglish;
import com.britetec.spark.utils.Player;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanEnglishResultActivity extends BaseActivity{
	
	@InjectView(R.id.word)
	TextView word;
	@InjectView(R.id.read)
	TextView read;
	@InjectView(R.id.kaoPin)
	TextView kaoPin;
	@InjectView(R.id.kaopinLayout)
	LinearLayout kaopinLayout;
	@InjectView(R.id.mean)
	TextView mean;
	@InjectView(R.id.webview_detail)
	WebView webviewDetail;
	@InjectView(R.id.weikeTitle)
	TextView weikeTitle;
	@InjectView(R.id.weikeListView)
	NoScrollListView weikeListView;
	
	private KnowledgeEnglish knowledgeEnglish;
	private Player player;
	private KnowledgeDetailWeikeListAdapter weikeListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_english_result);
		ButterKnife.inject(this);
		knowledgeEnglish = (KnowledgeEnglish)getIntent().getSerializableExtra("knowledgeEnglish");
		player = new Player();
		setDataToView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle(knowledgeEnglish.getName());
		setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setDataToView(){
		if(knowledgeEnglish != null){
			
			// The list holds the entity's single wkInfo when present; otherwise it stays empty and
			// the section title is hidden.
			final List<Ke> weikeList = new ArrayList<Ke>();
			if(knowledgeEnglish.getWkInfo() != null){
				weikeList.add(knowledgeEnglish.getWkInfo());
			}else{
				weikeTitle.setVisibility(View.GONE);
			}
			weikeListAdapter = new KnowledgeDetailWeikeListAdapter(this, weikeList);
			weikeListView.setAdapter(weikeListAdapter);
			word.setText(knowledgeEnglish.getName());
			mean.setText(knowledgeEnglish.getIntro());
			read.setText(knowledgeEnglish.getPhonogram());
			// Appending "" passes the frequency as text, so setText never takes it as a resource
			// id.
			kaoPin.setText(knowledgeEnglish.getTestFrequency() + "");
			
			webviewDetail.setWebViewClient(new WebViewClient() {
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
				
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// Cancelling stops the load of a page whose certificate check fails.
					handler.cancel();
				}
			});
			webviewDetail.loadUrl(knowledgeEnglish.getDetailURL());
			
			kaopinLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The player is stopped on every tap; a new play starts only when the entity's
					// isPlaying is false.
					player.stop();
					if(!knowledgeEnglish.isPlaying()){
						player.playUrl(knowledgeEnglish.getAudioPath());
					}
				}
			});
		
			weikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(ScanEnglishResultActivity.this, WeiKeDetailActivity.class);
					// The whole list and the tapped index go to the detail screen; the cast holds
					// because the list is an ArrayList.
					intent.putExtra("keList", (Serializable)weikeList);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
