/*
 * Lists Ting items loaded by TuijianHttp, plays one at a time through a Player bound to a bar in
 * the host layout, and starts file downloads through FileDownloader. When isfromHome is true it
 * loads one detail by the host TingliListActivity's id with no paging; otherwise it loads numbered
 * pages. Each Ting's isPlaying flag is the shared play state: onItemClick clears all flags before
 * setting one, the adapter redraws from them, and checkPlayingStateForSeekBar shows the bar only
 * while one is set. Download listeners are registered in onCreate and unregistered in onDestroy;
 * the player is stopped with each view and released with the fragment.
 */
package com.britetec.spark.fragments;

import android.annotation.SuppressLint;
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

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.AppHolder;
import com.britetec.spark.MyDownloadFileChangeListener;
import com.britetec.spark.MyFileDownloadStatusListener;
import com.britetec.spark.R;
import com.britetec.spark.activities.TingliListActivity;
import com.britetec.spark.adapter.ListenAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.Ting;
import com.britetec.spark.http.TuijianHttp;
import com.britetec.spark.utils.NetUtil;
import com.britetec.spark.utils.Player;

import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;

/**
 * isfromHome is set through the constructor, which also keeps it in the arguments. The no-arg
 * constructor is the one the system uses to recreate the fragment; onCreate reads it back.
 */
@SuppressLint("ValidFragment")
public class ListenFragment extends BaseLoadMoreListFragment {

    /**
     * Owns the item list; after each answer the adapter and the player are given the same list.
     */
    private TuijianHttp http;
    private ListenAdapter tingAdapter;
    /**
     * Created once in onActivityCreated, kept across view recreation and released only in
     * onDestroy.
     */
    private Player player;
    /**
     * A view of the host activity, not of this fragment's own layout.
     */
    private View playerLayout;

    /**
     * Created and registered in initDownload; onDestroy passes these same instances to unregister.
     */
    private MyDownloadFileChangeListener mOnDownloadFileChangeListener;
    private MyFileDownloadStatusListener mOnFileDownloadStatusListener;

    private boolean isfromHome = false;

    /**
     * Leaves isfromHome false unless arguments restore it in onCreate.
     */
    public ListenFragment() {
    }

    public ListenFragment(boolean isfromHome) {
        this.isfromHome = isfromHome;
        Bundle args = new Bundle();
        args.putBoolean("isfromHome", isfromHome);
        // Storing the flag in the arguments is what lets a recreated instance read it back.
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getBoolean returns false for a missing key, so a fragment with arguments but
            // no flag loads by page.
            isfromHome = getArguments().getBoolean("isfromHome");
        }
        tingAdapter = new ListenAdapter(this);
        http = new TuijianHttp(getContext(), this);

        // Done once per fragment instance, paired with the unregister calls in onDestroy.
        initDownload();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The player bar lives in the host activity's layout, so the host must contain
        // R.id.playerLayout. It is looked up here, once: a fragment the system restores gets
        // onCreate before the host has set its layout. It stays hidden until an item plays.
        if (player == null) {
            playerLayout = getActivity().findViewById(R.id.playerLayout);
            player = new Player(playerLayout, tingAdapter);
            playerLayout.setVisibility(View.GONE);
        }
        // A new view plays on in order mode again; onDestroyView had stopped that.
        player.setDestory(false);
    }

    @Override
    public void onDestroy() {
        // Null when onActivityCreated never ran. Setting it to null afterwards keeps anything from
        // using the released player.
        if (player != null) {
            player.setDestory(true);
            player.stop();
            player.release();
            player = null;
        }
        // Done before super.onDestroy, with the same listener objects that initDownload
        // registered.
        FileDownloader.unregisterDownloadFileChangeListener(mOnDownloadFileChangeListener);
        FileDownloader.unregisterDownloadStatusListener(mOnFileDownloadStatusListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (player != null) {
            player.setDestory(true);
            player.stop();
        }

        // Clears every item's flag so a recreated view shows nothing as playing after the player
        // was stopped; the bar is hidden with it.
        if (http.getTings() != null) {
            for (int i = 0; i < http.getTings().size(); i++) {
                http.getTings().get(i).setIsPlaying(false);
            }
            playerLayout.setVisibility(View.GONE);
        }

        Log.d("mylog", "TingListFragment onDestroyView");
    }


    /**
     * Pages are 1-based. refresh and a new view reset the page to 1 and each loadMore increments
     * it before requesting, so after two loadMore calls page 3 is requested.
     */
    int pageIndex = 1;

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Codes 2 and 6 are handled the same way: stop the spinner and give the same list to
        // adapter and player. Other codes are ignored.
        switch (requestCode) {
            case 2: {
                swipeRefreshLayout.setRefreshing(false);
                tingAdapter.setTings(http.getTings());
                player.setTings(http.getTings());
                break;
            }
            case 6: {
                swipeRefreshLayout.setRefreshing(false);
                tingAdapter.setTings(http.getTings());
                player.setTings(http.getTings());
                break;
            }
            default:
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
        // Clears the old rows so they are not shown while the new answer loads.
        tingAdapter.setTings(null);
        if (isfromHome == true) {
            // This cast requires the host to be TingliListActivity whenever isfromHome is true.
            TingliListActivity tingliListActivity = (TingliListActivity) getActivity();
            http.getTingliDetail(tingliListActivity.getTingId());
        } else {
            pageIndex = 1;
            // A new view always starts again from page 1; the 3 is passed through unchanged, as in
            // loadMore and refresh.
            http.firstRequest(3);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return tingAdapter;
    }

    @Override
    public boolean haveMore() {
        return http.isCanLoadMore();
    }

    @Override
    public void loadMore() {
        // The isfromHome mode never pages, so pageIndex stays unchanged there.
        if (isfromHome == false) {
            pageIndex++;
            http.loadMore(3, pageIndex);
        }
    }

    @Override
    public void refresh() {
        if (isfromHome == true) {
            // The isfromHome mode has nothing to reload, so the pull spinner is just stopped.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            pageIndex = 1;
            http.firstRequest(3);
        }
    }

    @Override
    public void onItemClick(final int position) {
        // Negative positions, such as -1 from a row no longer bound, are ignored.
        if (position >= 0) {
            final Ting ting = http.getTings().get(position);
            // Stops any audio first, in every branch, so at most one item plays. A cancelled
            // dialog therefore leaves nothing playing.
            player.stop();
            //判断播放状态停止 change start holder name
            if (ting.isPlaying()) {
                setAllPlayFalse();
                ting.setIsPlaying(false);
                player.stop();
                player.setPlayName(ting.getName());
                tingAdapter.notifyDataSetChanged();
                checkPlayingStateForSeekBar();
            } else {
                // Asks only off Wi-Fi and only until the user once chooses to continue. That
                // choice sets AppHolder's isNoWifiPlay, which later taps and download also check.
                if (!AppHolder.getInstance().isNoWifiPlay() && NetUtil.getNetworkType(getContext()) != ConnectivityManager.TYPE_WIFI) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("提示");
                    builder.setMessage("检测到当前网络环境不在wifi下，是否继续播放？");
                    builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                        @Override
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
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    builder.show();

                } else {
                    // Same steps as the dialog's continue button, minus setting isNoWifiPlay.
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

    private void checkPlayingStateForSeekBar() {
        // Scans every item; the bar is shown if any flag is set, hidden otherwise.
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

    /**
     * Called before a flag is set, so no more than one item is ever marked as playing.
     */
    private void setAllPlayFalse() {
        for (int i = 0; i < http.getTings().size(); i++)
            http.getTings().get(i).setIsPlaying(false);
    }


    /**
     * Shares the isNoWifiPlay check with playback, but confirming a download here does not set
     * that flag, so later downloads off Wi-Fi ask again.
     */
    public void download(final Ting ting) {
        if (!AppHolder.getInstance().isNoWifiPlay() && NetUtil.getNetworkType(getContext()) != ConnectivityManager.TYPE_WIFI) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("提示");
            builder.setMessage("您正在使用数据流量，是否确定下载？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    startDownload(ting);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            startDownload(ting);
        }
    }

    /**
     * 开始下载
     *
     * @param ting
     */
    private void startDownload(final Ting ting) {
        // The change listener gets this item's name, url, length and subject before detect is
        // called.
        mOnDownloadFileChangeListener.setListeningInfo(ting.getName(), ting.getUrl(), ting.getLongTime(), ting.getSubject());
        FileDownloader.detect(ting.getUrl(), new OnDetectBigUrlFileListener() {

            @Override
            public void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize) {
                //创建新任务，并立即开始下载
                FileDownloader.createAndStart(url, "AifengDownload", ting.getName() + ".mp3");
            }

            @Override
            public void onDetectUrlFileExist(String url) {
                //继续开始任务
                FileDownloader.start(url);
            }

            @Override
            public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                // Uses playerLayout's context, which comes from the host activity.
                UiUtil.showLongToast(playerLayout.getContext(), "下载失败");
            }
        });
    }

    private void initDownload() {
        // 1.创建监听器
        mOnFileDownloadStatusListener = new MyFileDownloadStatusListener(getActivity(), 2) {
            @Override
            public void onProgressChange(String url, int downloadProgress) {
            }

            @Override
            public void onComplete(String url, String status) {
            }
        };
        //2.注册
        FileDownloader.registerDownloadStatusListener(mOnFileDownloadStatusListener);

        // 3.创建文件变化监听器
        mOnDownloadFileChangeListener = new MyDownloadFileChangeListener(getActivity(), 2);
        // 把监听器注册
        FileDownloader.registerDownloadFileChangeListener(mOnDownloadFileChangeListener);
    }

}
