/*
 * Lists the offline listening files for one subject, plays finished downloads through a shared
 * MylistenPlayer and keeps download progress on screen. onCreate runs initView, init and
 * initDownload in that order. init needs playerLayout from initView to build the player, and the
 * download listeners update the beanList and adapter that init creates. The adapter, the player
 * and the listeners all share beanList, and each change to it is followed by notifyDataSetChanged.
 * onDestroy stops and releases the player and unregisters both download listeners.
 */
package com.britetec.spark.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.MyDownloadFileChangeListener;
import com.britetec.spark.MyFileDownloadStatusListener;
import com.britetec.spark.R;
import com.britetec.spark.adapter.MyListenAdapter;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.databean.ListeningBean;
import com.britetec.spark.utils.MylistenPlayer;

import java.sql.SQLException;
import java.util.List;

import org.wlf.filedownloader.FileDownloader;

/**
 * @ClassName: MyListeningActivity
 * @Description: 我的离线听力
 */
public class MyListeningActivity extends BaseActivity {

	private RecyclerView mylistenlist;
	private MyListenAdapter adapter;
	private List<ListeningBean> beanList;
	private MyCacheHelper helper;
	private MylistenPlayer mylistenPlayer;
	private MyDownloadFileChangeListener mOnDownloadFileChangeListener;
	private MyFileDownloadStatusListener mOnFileDownloadStatusListener;
	private View playerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylistening);
		initView();
		init();
		initDownload();
	}

	@Override
	public void onDestroy() {
		// The player is flagged, stopped and released before the field is cleared; the null check
		// skips this when the player was never built or is already gone.
		if (mylistenPlayer != null) {
			mylistenPlayer.setDestory(true);
			mylistenPlayer.stop();
			mylistenPlayer.release();
			mylistenPlayer = null;
		}
		FileDownloader
				.unregisterDownloadFileChangeListener(mOnDownloadFileChangeListener);
		FileDownloader
				.unregisterDownloadStatusListener(mOnFileDownloadStatusListener);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("我的离线听力");
		setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyListeningActivity.this.finish();
			}
		});
	}

	private void initView() {
		mylistenlist = (RecyclerView) findViewById(R.id.mylistenlist);
		mylistenlist.setHasFixedSize(true);
		mylistenlist.setLayoutManager(new LinearLayoutManager(this));
		mylistenlist.setItemAnimator(new DefaultItemAnimator());
		playerLayout = findViewById(R.id.playerLayout);

	}

	private void init() {
		helper = new MyCacheHelper(this);
		try {
			// Only rows whose subject column equals the intent's subject extra are loaded; a
			// failed query is only printed.
			beanList = helper.getListeningDao()
					.queryBuilder()
					.where()
					.eq("subject", getIntent().getStringExtra("subject"))
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		adapter = new MyListenAdapter(this, beanList) {

			@Override
			public void onItemclick(int position) {
				ListeningBean bean = beanList.get(position);
				mylistenPlayer.setPlayName(bean.getTitle());
				playerLayout.setVisibility(View.VISIBLE);

				// Only items whose state is STATE_FINISH start playback. Other rows still show the
				// player bar and name but start nothing.
				if (bean.getState().equals(MyCacheHelper.STATE_FINISH)) {
					// The adapter's playing state picks the action. A state of 0 clears every
					// item's state, plays this file from its path and marks it 1. States -1 and 1
					// both press the player's play button.
					switch (adapter.getPlayingState(position)) {
					case -1:
						mylistenPlayer.performPlayBtnClick();
						break;
					case 0:
						resetPlayingState();
						mylistenPlayer.playUrl(bean.getFilePath(), position);
						beanList.get(position).setPlayingState(1);
						break;
					case 1:
						mylistenPlayer.performPlayBtnClick();
						break;
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public boolean onItemlongClick(final int position) {
				new AlertDialog.Builder(MyListeningActivity.this)
						.setMessage("确定删除 " + beanList.get(position).getTitle()
								+ "吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										delete(position);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
				return false;
			}

		};
		mylistenlist.setAdapter(adapter);
		// Built after the adapter exists because the player takes it, and given the same beanList
		// that the adapter shows.
		mylistenPlayer = new MylistenPlayer(playerLayout, adapter);
		mylistenPlayer.setBeanList(beanList);
	}

	/**
	 * 重置所有文件的状态
	 * 
	 * 当点击一个文件播放时，其它的播放状态都是未播放
	 */
	private void resetPlayingState() {
		// Only one item may be playing, so every state is set to 0 before a new file starts.
		for (ListeningBean bean : beanList) {
			bean.setPlayingState(0);
		}

	}

	/**
	 * 删除所点择的条目
	 */
	private void delete(int position) {
		try {
			// A nonzero playing state marks the item as in use by the player, so playback stops
			// and the bar hides before the item goes.
			if (beanList.get(position).getPlayingState() != 0) {
				playerLayout.setVisibility(View.GONE);
				mylistenPlayer.stop();
			}

			// The download is removed through FileDownloader first, then the database row, then
			// the list entry. An SQLException from the row delete leaves the list entry in place.
			FileDownloader.delete(beanList.get(position).getDownloadUrl(),
					true, null);
			helper.getListeningDao().delete(beanList.get(position));
			beanList.remove(position);
			adapter.notifyDataSetChanged();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化下载状态监听和下载任务监听
	 */
	private void initDownload() {
		mOnFileDownloadStatusListener = new MyFileDownloadStatusListener(this,
				2) {
			@Override
			public void onProgressChange(String downloadUrl, int percent) {
				// Every item with this download URL gets the percent, not just the first match;
				// set writes back the same object.
				for (int i = 0; i < beanList.size(); i++) {
					ListeningBean bean = beanList.get(i);
					if (bean.getDownloadUrl().equals(downloadUrl)) {
						bean.setProgress(percent);
						beanList.set(i, bean);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onComplete(String downloadUrl, String state) {
				// Matches items the same way as progress does, storing the final state string,
				// which decides whether a tap can play the file.
				for (int i = 0; i < beanList.size(); i++) {
					ListeningBean bean = beanList.get(i);
					if (bean.getDownloadUrl().equals(downloadUrl)) {
						bean.setState(state);
						beanList.set(i, bean);
					}
				}
				adapter.notifyDataSetChanged();
			}

		};
		FileDownloader
				.registerDownloadStatusListener(mOnFileDownloadStatusListener);
		mOnDownloadFileChangeListener = new MyDownloadFileChangeListener(this,
				2);
		FileDownloader
				.registerDownloadFileChangeListener(mOnDownloadFileChangeListener);
	}
}
