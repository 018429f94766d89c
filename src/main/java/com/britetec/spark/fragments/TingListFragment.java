/*
 * Lists audio items (Ting) for the sub-item currently chosen in XueFragment or XueEnglishFragment;
 * flag, taken from the host XueLianKeTingActivity, picks which one. Items play through a Player
 * tied to a bar in the activity and download through FileDownloader. onCreate registers the
 * download listeners, onActivityCreated sets up the player, onViewCreated requests when the
 * selection has changed, and code 0 gives the same list to both the adapter and the player. Each
 * Ting's isPlaying flag holds the play state: clicks clear all flags before setting one, and the
 * bar shows only while one is set.
 */
package com.britetec.spark.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.AppHolder;
import com.britetec.spark.MyDownloadFileChangeListener;
import com.britetec.spark.MyFileDownloadStatusListener;
import com.britetec.spark.R;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.adapter.TingAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.Ting;
import com.britetec.spark.http.TingHttp;
import com.britetec.spark.utils.NetUtil;
import com.britetec.spark.utils.Player;

import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;

public class TingListFragment extends BaseLoadMoreListFragment {

    private TingHttp http;
    private Player player;
    private MyFileDownloadStatusListener mOnFileDownloadStatusListener;
    private MyDownloadFileChangeListener mOnDownloadFileChangeListener;

    private SeekBar seekBar;
    /**
     * Id of the sub-item whose list was last requested; onViewCreated skips the request when the
     * id is unchanged, so showing the view again keeps the loaded list.
     */
    private String lastId;
    /**
     * Read only when the host is XueLianKeTingActivity; otherwise it keeps the default 0.
     */
    private int flag;
    private boolean isDestroyView;
    private View playerLayout;

    private TingAdapter tingAdapter;
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before onActivityCreated, because Player takes it.
        tingAdapter = new TingAdapter(this);
        http = new TingHttp(getContext(), this);

        if (getActivity() instanceof XueLianKeTingActivity) {
            flag = ((XueLianKeTingActivity) getActivity()).getFlag();
        }
        // The listeners registered here are unregistered in onDestroy.
        initDownload();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These views are found in the activity, not in this fragment's layout. They are looked
        // up here, once: a fragment the system restores gets onCreate before the activity has set
        // its content.
        if (player == null) {
            seekBar = (SeekBar) getActivity().findViewById(R.id.seekBar);
            playerLayout = getActivity().findViewById(R.id.playerLayout);
            player = new Player(playerLayout, tingAdapter);
            playerLayout.setVisibility(View.GONE);
        }
        // A new view plays on in order mode again; onDestroyView had stopped that.
        player.setDestory(false);
    }

    @Override
    public void onDestroy() {
        // player is still null if onActivityCreated never ran. It is stopped and released here,
        // and the field is cleared so no later lifecycle call reuses it.
        if (player != null) {
            player.setDestory(true);
            player.stop();
            player.release();

            player = null;
        }

        FileDownloader.unregisterDownloadFileChangeListener(mOnDownloadFileChangeListener);
        FileDownloader.unregisterDownloadStatusListener(mOnFileDownloadStatusListener);

        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view is gone here; player is kept, and onActivityCreated reuses it instead of
        // building a new one.
        if (player != null) {
            player.setDestory(true);
            player.stop();
        }

        // The loop condition also covers the case where no list has arrived yet. Clearing the
        // flags means no row appears as playing when the view comes back.
        for (int i = 0; http.getTings() != null && i < http.getTings().size(); i++) {
            http.getTings().get(i).setIsPlaying(false);
        }
        // playerLayout comes from onActivityCreated and is assumed set by now.
        playerLayout.setVisibility(View.GONE);
        Log.d("mylog", "TingListFragment onDestroyView");
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        switch (requestCode) {
            case 0:
                swipeRefreshLayout.setRefreshing(false);
                tingAdapter.setTings(http.getTings());
                // The adapter and the player share one list, so a clicked position is also the
                // player's index.
                player.setTings(http.getTings());
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Example: selection "b" with lastId "a" requests "b" and stores it, and a later pass with
        // "b" does nothing. Only the common branch clears the shown items while loading.
        if (flag == XueLianKeTingActivity.FLAG_COMMON) {
            if (XueFragment.currentXueSub2 != null && !XueFragment.currentXueSub2.getId().equals(lastId)) {
                tingAdapter.setTings(null);
                http.request(XueFragment.currentXueSub2.getId());
                lastId = XueFragment.currentXueSub2.getId();

                // The base class may not have the refresh layout yet, so it is null-checked here
                // and nowhere else.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        } else if (flag == XueLianKeTingActivity.FLAG_ENGLISH) {
            if (XueEnglishFragment.currentXueSub2 != null && !XueEnglishFragment.currentXueSub2.getId().equals(lastId)) {
                http.request(XueEnglishFragment.currentXueSub2.getId());
                lastId = XueEnglishFragment.currentXueSub2.getId();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return tingAdapter;
    }

    @Override
    public boolean haveMore() {
        // The whole list comes in one request, so there is no paging and loadMore does nothing.
        return false;
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void refresh() {
        // This reloads even when the id equals lastId. With no sub-item selected yet there is
        // nothing to request, so only the spinner is stopped.
        if ((flag == XueLianKeTingActivity.FLAG_COMMON ? XueFragment.currentXueSub2 : XueEnglishFragment.currentXueSub2) == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (flag == XueLianKeTingActivity.FLAG_COMMON) {
            tingAdapter.setTings(null);
            http.request(XueFragment.currentXueSub2.getId());
            lastId = XueFragment.currentXueSub2.getId();
        } else if (flag == XueLianKeTingActivity.FLAG_ENGLISH) {
            http.request(XueEnglishFragment.currentXueSub2.getId());
            lastId = XueEnglishFragment.currentXueSub2.getId();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Negative positions are ignored.
        if (position >= 0) {
            final Ting ting = http.getTings().get(position);
            // Playback stops first, so switching items never overlaps audio, and cancelling the
            // dialog below leaves it stopped.
            player.stop();
            // Tapping the playing item stops it, clears every flag and hides the bar through
            // checkPlayingStateForSeekBar.
            if (ting.isPlaying()) {
                setAllPlayFalse();
                ting.setIsPlaying(false);
                player.stop();
                player.setPlayName(ting.getName());
                tingAdapter.notifyDataSetChanged();
                checkPlayingStateForSeekBar();
            } else {
                // 1 表示 wifi 网络
                if (!AppHolder.getInstance().isNoWifiPlay() && NetUtil.getNetworkType(getContext()) != ConnectivityManager.TYPE_WIFI) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("提示");
                    builder.setMessage("检测到当前网络环境不在wifi下，是否继续播放？");
                    builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            setAllPlayFalse();
                            ting.setIsPlaying(true);
                            player.playUrl(ting.getUrl(), position);
                            player.setPlayName(ting.getName());
                            tingAdapter.notifyDataSetChanged();
                            checkPlayingStateForSeekBar();
                            AppHolder.getInstance().setIsNoWifiPlay(true);
                        }
                    });

                    builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } else {
                    setAllPlayFalse();
                    ting.setIsPlaying(true);
                    player.playUrl(ting.getUrl(), position);
                    player.setPlayName(ting.getName());
                    tingAdapter.notifyDataSetChanged();
                    checkPlayingStateForSeekBar();
                }
            }
        }
    }

    /**
     * Shows the bar if any item is playing and hides it otherwise; this needs a non-null list.
     */
    private void checkPlayingStateForSeekBar() {
        boolean isHavePlaying = false;
        for (int i = 0; i < http.getTings().size(); i++) {
            if (http.getTings().get(i).isPlaying()) {
                isHavePlaying = true;
            }
        }
        if (!isHavePlaying) {
            playerLayout.setVisibility(View.GONE);
        } else {
            playerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setAllPlayFalse() {
        for (int i = 0; i < http.getTings().size(); i++) {
            http.getTings().get(i).setIsPlaying(false);
        }
    }

    public void download(final Ting ting) {
        // This uses the same isNoWifiPlay flag as playback, but confirming here does not set it.
        if (!AppHolder.getInstance().isNoWifiPlay() && NetUtil.getNetworkType(getContext()) != ConnectivityManager.TYPE_WIFI) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("提示");
            builder.setMessage("您正在使用数据流量，是否确定下载？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    startDownload(ting);
                }
            });

            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            startDownload(ting);
        }
    }

    private void startDownload(final Ting ting) {
        // The file-change listener gets the item's details before detection starts, so they are in
        // place when the downloader reports the file.
        mOnDownloadFileChangeListener.setListeningInfo(ting.getName(), ting.getUrl(), ting.getLongTime(), XueLianKeTingActivity.subjectName);

        // A URL new to the downloader is created and started; one it already knows is started
        // again; a failure shows a long toast using the player bar's context.
        FileDownloader.detect(ting.getUrl(), new OnDetectBigUrlFileListener() {
            @Override
            public void onDetectNewDownloadFile(String url, String _fileName, String saveDir, long fileSize) {
                // The detected file name and folder are not used: the file goes to
                // "AifengDownload" as the item name plus ".mp3", for example "x" becomes "x.mp3".
                FileDownloader.createAndStart(url, "AifengDownload", ting.getName() + ".mp3");
            }

            @Override
            public void onDetectUrlFileExist(String url) {
                FileDownloader.start(url);
            }

            @Override
            public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                UiUtil.showLongToast(playerLayout.getContext(), "下载失败");
            }

        });
    }

    private void initDownload() {
        // Both listeners use getActivity(), so this must run while the fragment is attached, as it
        // is in onCreate.
        mOnFileDownloadStatusListener = new MyFileDownloadStatusListener(getActivity(), 2) {
            @Override
            public void onProgressChange(String url, int progress) {
            }

            @Override
            public void onComplete(String url, String status) {
            }
        };
        // 注册监听
        FileDownloader.registerDownloadStatusListener(mOnFileDownloadStatusListener);

        // 文件创建/删除 监听器
        mOnDownloadFileChangeListener = new MyDownloadFileChangeListener(getActivity(), 2);
        // 注册监听
        FileDownloader.registerDownloadFileChangeListener(mOnDownloadFileChangeListener);
    }


}
