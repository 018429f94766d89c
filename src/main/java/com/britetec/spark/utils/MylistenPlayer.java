/*
 * Wraps one MediaPlayer that plays audio items from a list and keeps a seek bar and time labels in
 * step with playback. When built from a view, it also drives the play/pause, previous, next and
 * mode buttons. currentPostion and each item's playing state (1 playing, -1 paused, 0 idle) are
 * shared by the button handlers and the completion listener, which mark rows and refresh the
 * adapter. A one-second timer posts to a Handler that moves the seek bar, and dragging the bar
 * seeks the player. setBeanList must supply a list before the buttons or auto-advance act, and
 * release ends the object's use.
 */
package com.britetec.spark.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.databean.ListeningBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MylistenPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{
    public MediaPlayer mediaPlayer; // 媒体播放器
    private SeekBar mSeekBar; // 拖动条
    private TextView tvProgress;
    private TextView tvTotal;
    private TextView tvPlayName;
    private ImageView leftBtn;
    private ImageView rightBtn;
    private ImageView playBtn;
    private ImageView modeBtn;
    /**
     * init starts this timer on construction and only release stops it. A cancelled Timer cannot
     * be rescheduled, so the object cannot be reused after release.
     */
    private Timer mTimer = new Timer();
    private List<ListeningBean> beanList;
    private RecyclerView.Adapter tingAdapter;
    public static final int PLAY_STATE_PLAYING = 1;//正在播放
    public static final int PLAY_STATE_PAUSE = 2;  //暂停
    /**
     * Starts as playing, so the first tap on the play button pauses.
     */
    private int playState = PLAY_STATE_PLAYING; //当前播放状态  播放  or  暂停

    public static final int MODE_ORDER = 1;  //顺序播放
    public static final int MODE_RECYLE = 2; //列表循环
    private int playMode = MODE_ORDER;  //默认顺序播放
    /**
     * Index into beanList of the loaded item. playUrl(url, position) sets it, and the previous,
     * next and auto-advance paths move it.
     */
    private int currentPostion;  //当前播放的position
    /**
     * When true, a completion in order mode stops without advancing or marking rows.
     */
    private boolean isDestory = false;

    public void setPlayName(String playName) {
        if(tvPlayName!=null) {
            tvPlayName.setText("正在播放："+playName);
        }
    }


    public void setBeanList(List<ListeningBean> beanList) {
        this.beanList = beanList;
    }

    public void setDestory(boolean destory) {
        isDestory = destory;
    }

    // 初始化
    public MylistenPlayer() {
        this.mSeekBar = null;
        init();
    }

    /**
     * Only this constructor finds the labels and buttons and wires their clicks, so
     * performPlayBtnClick and the name label depend on it. The view must contain every id looked
     * up here.
     */
    public MylistenPlayer(View view, RecyclerView.Adapter adapter) {
        tingAdapter = adapter;
        this.mSeekBar = (SeekBar)view.findViewById(R.id.seekBar);
        this.tvProgress = (TextView)view.findViewById(R.id.progress);
        this.tvTotal = (TextView)view.findViewById(R.id.total);
        this.tvPlayName = (TextView)view.findViewById(R.id.playName);
        this.leftBtn = (ImageView)view.findViewById(R.id.leftBtn);
        this.rightBtn = (ImageView)view.findViewById(R.id.rightBtn);
        this.playBtn = (ImageView)view.findViewById(R.id.playBtn);
        this.modeBtn = (ImageView)view.findViewById(R.id.modeBtn);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses by playState alone. The icon, the current row's state and the adapter
                // are all updated before the player itself is paused or started.
                if(playState==PLAY_STATE_PLAYING) {
                    playBtn.setImageResource(R.drawable.play_wait);
                    beanList.get(currentPostion).setPlayingState(-1);
                    adapter.notifyDataSetChanged();
                    pause();
                } else if(playState==PLAY_STATE_PAUSE) {
                    playBtn.setImageResource(R.drawable.suspend);
                    beanList.get(currentPostion).setPlayingState(1);
                    adapter.notifyDataSetChanged();
                    play();
                }
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing at the first item, with no list, or with an index past the end.
                // Otherwise it moves back one and swaps the playing mark. At index 2 of 5, for
                // example, it loads index 1, sets row 1 to 1 and row 2 to 0.
                if(currentPostion<=0 || beanList==null || beanList.size()<=currentPostion) {
                    return;
                }
                currentPostion--;
                playUrl(beanList.get(currentPostion).getFilePath());
                beanList.get(currentPostion).setPlayingState(1);
                beanList.get(currentPostion+1).setPlayingState(0);
                setPlayName(beanList.get(currentPostion).getTitle());
                adapter.notifyDataSetChanged();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last item and for lists of zero or one. At index 3 of 5, for
                // example, it loads index 4 and sets row 3 to 0.
                if(beanList==null || currentPostion>=beanList.size()-1 || beanList.size()<=1) {
                    return;
                }
                currentPostion++;
                playUrl(beanList.get(currentPostion).getFilePath());
                beanList.get(currentPostion).setPlayingState(1);
                beanList.get(currentPostion-1).setPlayingState(0);
                setPlayName(beanList.get(currentPostion).getTitle());
                adapter.notifyDataSetChanged();
            }
        });
        modeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the mode and its icon. The change takes effect at the next
                // completion.
                if(playMode==MODE_ORDER) {
                    modeBtn.setImageResource(R.drawable.recycleplay);
                    playMode = MODE_RECYLE;
                } else if(playMode==MODE_RECYLE) {
                    modeBtn.setImageResource(R.drawable.orderplay);
                    playMode = MODE_ORDER;
                }
            }
        });
        init();
    }

    public MylistenPlayer(SeekBar mSeekBar) {
        this.mSeekBar = mSeekBar;
        init();
    }

    /**
     * Shared by all constructors. mTimerTask and handleProgress are field initializers, so they
     * already exist when init schedules the timer. Errors while setting up the player are only
     * logged, and the timer is scheduled even then.
     */
    private void init() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(MylistenPlayer.this);
            mediaPlayer.setOnPreparedListener(MylistenPlayer.this);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d("mylog", "oncompletion");
                    // Order mode moves on to the next item and plays it; at the last item it only
                    // clears that row's mark. With a list of 3, finishing index 1 plays index 2,
                    // and finishing index 2 leaves playback ended with row 2 set to 0.
                    if(playMode==MODE_ORDER) {
                        if(isDestory) {
                            return;
                        }
                        if(beanList!=null && currentPostion<beanList.size()-1) {
                            currentPostion++;
                            beanList.get(currentPostion).setPlayingState(1);
                            beanList.get(currentPostion-1).setPlayingState(0);
                            tingAdapter.notifyDataSetChanged();
                            playUrl(beanList.get(currentPostion).getFilePath());
                        } else if(beanList!=null && currentPostion<beanList.size()) {
                            beanList.get(currentPostion).setPlayingState(0);
                            tingAdapter.notifyDataSetChanged();
                        }
                    } else if(playMode==MODE_RECYLE) {
                        // Repeat mode reloads the item at currentPostion, so the same track plays
                        // again.
                        if(beanList!=null && currentPostion<beanList.size()) {
                            playUrl(beanList.get(currentPostion).getFilePath());
                        }
                    }
                    // The title is refreshed from currentPostion after either branch, whether or
                    // not the index moved.
                    if(beanList!=null && beanList.size()>0) {
                        setPlayName(beanList.get(currentPostion).getTitle());
                    }
                }
            });
        }	catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
        mTimer.schedule(mTimerTask, 0, 1000);
        if(mSeekBar!=null) {
            // These listeners exist only when a seek bar was supplied; the view constructor
            // supplies one from R.id.seekBar.
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Maps bar units to milliseconds. With a duration of 200000 ms, progress 25
                    // and max 100, p is 50000. The labels then show p and the duration as minutes
                    // and seconds, and only when both labels exist.
                    int p = mediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax();
                    // 只有拖动条的播放器没有时间标签
                    if (mediaPlayer != null && tvProgress != null && tvTotal != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                        String pg = formatter.format(p);
                        String total = formatter.format(mediaPlayer.getDuration());
                        tvProgress.setText(pg);
                        tvTotal.setText(total);
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    Log.d("mylog", "onStartTrackingTouch");
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Log.d("mylog", "onStopTrackingTouch  "+seekBar.getProgress());
                    // Seeking happens only when the drag ends, not on each progress change, so the
                    // timer's bar updates never cause a seek.
                    int p = mediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax();
                    mediaPlayer.seekTo(p);
                }
            });
        }
    }
    // 播放
    public void play() {
        mediaPlayer.start();
        playState = PLAY_STATE_PLAYING;
    }
    // 播放一个url
    public void playUrl(String videoUrl, int postion) {
        // The position is recorded after loading, so rows and buttons index the item just started.
        playUrl(videoUrl);
        currentPostion = postion;
    }
    public void playUrl(String videoUrl) {
        try {
            // reset returns the player to idle, so a new source can be set whether the previous
            // item was playing, paused or finished.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            // prepare blocks until the source is ready. After it, the elapsed label resets to
            // 00:00 and the total label shows the new duration. Failures are printed and leave the
            // labels unchanged.
            mediaPlayer.prepare();// 准备
            playState = PLAY_STATE_PLAYING;
            if(tvProgress!=null) {
                tvProgress.setText("00:00");
            }
            if(tvTotal!=null) {
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                String total = formatter.format(mediaPlayer.getDuration());
                tvTotal.setText(total);
            }

        }  catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs the view constructor, since only it sets playBtn. It runs the same toggle as a tap.
     */
    public void performPlayBtnClick() {
        playBtn.performClick();
    }
    // 暂停
    public void pause() {
        mediaPlayer.pause();
        playState = PLAY_STATE_PAUSE;
        Log.d("mylog", "pause");
    }
    // 停止
    public void stop(){
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }
    // 页面销毁时取消进度定时器并释放播放器，之后不再使用
    public void release() {
        mTimer.cancel();
        // Pending progress messages are dropped before release, so the handler never reads the
        // released player.
        handleProgress.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }

    /**
     * 通过onPrepared播放
     */
    @Override
    public void onPrepared(MediaPlayer arg0) {
        // Starts playback whenever the player reports it is prepared, which is why playUrl has no
        // start call of its own.
        arg0.start();
        Log.d("mylog", "onPrepared");
    }
    @Override
    public void onCompletion(MediaPlayer arg0) {
        Log.d("mylog", "onCompletion");
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if(mSeekBar!=null) {
            // The buffer percentage goes straight into secondary progress, so it lines up with the
            // bar only when the bar's max is 100.
            mSeekBar.setSecondaryProgress(percent);
            int currentProgress = mSeekBar.getMax()
                    * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
        }
    }
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (mediaPlayer == null)
                return;
            // Skips the update while the bar is pressed, so the user's drag is not overwritten.
            // This runs on the timer thread and hands the work to the handler.
            if (mediaPlayer.isPlaying() && mSeekBar!=null && !mSeekBar.isPressed()) {
                handleProgress.sendEmptyMessage(0);
            }
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * bar is updated there rather than on the timer thread.
     */
    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            // Duration is checked first to avoid dividing by zero before a source is ready. For
            // example, max 100, position 30000 and duration 120000 give progress 25.
            if (duration > 0 && mSeekBar!=null) {
                // 计算进度（获取进度条最大刻度*当前音乐播放位置 / 当前音乐时长）
                long pos = mSeekBar.getMax() * position / duration;
                mSeekBar.setProgress((int) pos);
            }
        };
    };
}
