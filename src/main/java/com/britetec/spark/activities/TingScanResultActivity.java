/*
 * Shows a list of audio items passed in through the intent and plays one of them at a time.
 * onCreate reads the list stored under "tings" and gives it to both the adapter and the Player,
 * then binds the adapter to the RecyclerView. onItemClick toggles an item's isPlaying flag after
 * clearing every flag, and asks before playing off Wi-Fi unless the user has already agreed to
 * that. The bottom player bar is visible only while some item is flagged as playing.
 */
package com.britetec.spark.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.spark.AppHolder;
import com.britetec.spark.R;
import com.britetec.spark.adapter.TingScanResultListAdapter;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.entity.Ting;
import com.britetec.spark.utils.NetUtil;
import com.britetec.spark.utils.Player;

import java.util.List;

/**听书 扫一扫听书的结果的list*/

public class TingScanResultActivity extends BaseActivity {
	@InjectView(R.id.recyclerView)
	RecyclerView recyclerView;
	@InjectView(R.id.seekBar)
	SeekBar seekBar;
	@InjectView(R.id.playerLayout)
	LinearLayout playerLayout;

	private TingScanResultListAdapter tingAdapter;
	private Player player;
	/**
	 * Both the adapter and the player are given this list. The isPlaying flags on its items decide
	 * whether the player bar is shown.
	 */
	private List<Ting> tings;

	private LinearLayoutManager layoutManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ting_scan_result);
		// Injection must come after setContentView so the views exist, and before the Player is
		// built, because the Player is given playerLayout.
		ButterKnife.inject(this);
		tings = (List<Ting>) getIntent().getSerializableExtra("tings");

		tingAdapter = new TingScanResultListAdapter(this);
		player = new Player(playerLayout, tingAdapter);
		// The bar stays hidden until an item starts playing.
		playerLayout.setVisibility(View.GONE);
		tingAdapter.setTings(tings);
		player.setTings(tings);

		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(tingAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();

		setHeadTitle("听书");
		setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 听力的item点击事件 */
	public void onItemClick(final int position) {
		// Negative positions, such as the -1 RecyclerView reports for a row with no position, are
		// ignored.
		if (position >= 0) {
			final Ting ting = tings.get(position);
			// Whatever is playing is stopped first, so tapping a different item switches playback
			// instead of overlapping it.
			player.stop();

			// Tapping the item that is already flagged stops it and clears every flag, so the
			// check below hides the bar.
			if (ting.isPlaying()) {
				setAllPlayFalse();
				ting.setIsPlaying(false);
				player.stop();
				player.setPlayName(ting.getName());
				tingAdapter.notifyDataSetChanged();
				checkPlayingStateForSeekBar();
			} else {
				// 1 = wifi
				if (AppHolder.getInstance().isNoWifiPlay()
						|| (NetUtil.getNetworkType(this) == ConnectivityManager.TYPE_WIFI)) {
					// Plays at once when the user has already accepted non-Wi-Fi playback or when
					// the active network is Wi-Fi.
					setAllPlayFalse();
					ting.setIsPlaying(true);
					player.playUrl(ting.getUrl(), position);
					player.setPlayName(ting.getName());
					tingAdapter.notifyDataSetChanged();
					checkPlayingStateForSeekBar();
				} else {
					// Otherwise the user is asked first. Only the positive button plays, and it
					// also stores the choice in AppHolder so later taps skip this dialog.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("检测到当前网络环境不在wifi下，是否继续播放？");
					builder.setPositiveButton("继续播放",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									setAllPlayFalse();
									ting.setIsPlaying(true);
									player.playUrl(ting.getUrl(), position);
									player.setPlayName(ting.getName());
									tingAdapter.notifyDataSetChanged();
									checkPlayingStateForSeekBar();

									AppHolder.getInstance().setIsNoWifiPlay(
											true);
								}
							});
					// Cancel does nothing, so the flags and the bar stay as they were.
					builder.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});
					builder.show();
				}

			}

		}
	}

	/** 检测数据数组中的所有的item，如果状态全是false，底部的播放条隐藏 */
	private void checkPlayingStateForSeekBar() {
		// Scans every item. For example, flags [false, true, false] show the bar, while all false
		// hides it.
		boolean isHavePlaying = false;
		for (int i = 0; i < tings.size(); i++) {
			if (tings.get(i).isPlaying()) {
				isHavePlaying = true;
			}
		}

		if (!isHavePlaying) {
			playerLayout.setVisibility(View.GONE);
		} else {
			playerLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 全部设为false */
	private void setAllPlayFalse() {
		// Clears every item's flag, and the callers then set at most one flag back to true.
		for (int i = 0; i < tings.size(); i++) {
			tings.get(i).setIsPlaying(false);
		}
	}

	@Override
	public void onDestroy() {
		// Stops only a player that exists and is playing, then releases it and drops the reference
		// before the base teardown.
		if (player.mediaPlayer != null) {
			if (player.mediaPlayer.isPlaying()) {
				player.stop();
			}
		}
		player.release();
		player = null;
		super.onDestroy();
	}
}
