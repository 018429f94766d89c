/*
 * Streams a list of audio tracks by URL through one Android MediaPlayer, with an optional seek
 * bar, time labels and previous, next, play and mode buttons found in a given view. playUrl resets
 * the player and prepares it in the background, and onPrepared starts playback. The completion
 * listener built in init either moves on through the list or replays the current track. It also
 * updates each track's isPlaying flag and refreshes the adapter. A one-second Timer posts to a
 * Handler that moves the seek bar, and releasing a drag seeks. The button handlers, listeners and
 * timer share the list, the current index and isPreparing, and release is the last call.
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
import com.britetec.spark.entity.Ting;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Player implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Tracked only so the play button knows whether its next tap pauses or resumes.
     */
    public static final int PLAY_STATE_PLAYING = 1;
    public static final int PLAY_STATE_PAUSE = 2;

    /**
     * On completion, MODE_ORDER moves to the next track and stops after the last one; MODE_RECYLE
     * replays the current track.
     */
    public static final int MODE_ORDER = 1;
    public static final int MODE_RECYLE = 2;

    public MediaPlayer mediaPlayer;
    private Timer mTimer = new Timer();
    private TextView tvProgress;
    private TextView tvTotal;
    private SeekBar mSeekBar = null;
    private int playState = PLAY_STATE_PLAYING;
    private int playMode = MODE_ORDER;
    private TextView tvPlayName;
    private ImageView leftBtn;
    private ImageView rightBtn;
    private ImageView playBtn;
    private ImageView modeBtn;
    /**
     * Index into tings of the track being played. The buttons only move it while it stays inside
     * the list.
     */
    private int currentPostion;
    private List<Ting> tings;
    private RecyclerView.Adapter tingAdapter;
    /**
     * When set, a track finishing in order mode neither advances nor updates the name.
     */
    private boolean isDestory = false;
    /**
     * Set from playUrl until onPrepared, while the track loads: it can't be paused or sought yet,
     * and an error then is a failed load, not a track that ended.
     */
    private boolean isPreparing = false;

    public void setPlayName(String playName) {
        if (tvPlayName != null) {
            // Does nothing when the Player was built without the control view.
            tvPlayName.setText("正在播放：" + playName);
        }
    }

    /**
     * Keeps the caller's list; the buttons and the completion listener index into it and flip its
     * isPlaying flags.
     */
    public void setTings(List<Ting> tings) {
        this.tings = tings;
    }

    public void setDestory(boolean isDestory) {
        this.isDestory = isDestory;
    }

    public Player() {
        init();
    }

    public Player(SeekBar seekBar) {
        this.mSeekBar = seekBar;
        init();
    }

    /**
     * Looks up the seek bar, time labels and four buttons by id in view, wires their clicks, then
     * runs init.
     */
    public Player(View view, RecyclerView.Adapter adapter) {
        this.tingAdapter = adapter;
        this.mSeekBar = (SeekBar) view.findViewById(R.id.seekBar);
        this.tvProgress = (TextView) view.findViewById(R.id.progress);
        this.tvTotal = (TextView) view.findViewById(R.id.total);
        this.tvPlayName = (TextView) view.findViewById(R.id.playName);
        this.leftBtn = (ImageView) view.findViewById(R.id.leftBtn);
        this.rightBtn = (ImageView) view.findViewById(R.id.rightBtn);
        this.playBtn = (ImageView) view.findViewById(R.id.playBtn);
        this.modeBtn = (ImageView) view.findViewById(R.id.modeBtn);

        this.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause and start are not valid on a player that is still preparing, so taps
                // during loading are dropped.
                if (isPreparing) return;
                if (playState == PLAY_STATE_PLAYING) {
                    playBtn.setImageResource(R.drawable.play_wait);
                    pause();
                } else if (playState == PLAY_STATE_PAUSE) {
                    playBtn.setImageResource(R.drawable.suspend);
                    play();
                }
            }
        });

        this.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back only when not on the first track. Example: on index 2 of 5, index 1
                // is played, its flag is set and index 2's is cleared.
                if (currentPostion > 0 && tings != null && tings.size() > currentPostion) {
                    currentPostion -= 1;
                    playUrl(tings.get(currentPostion).getUrl());
                    tings.get(currentPostion).setIsPlaying(true);
                    tings.get(currentPostion + 1).setIsPlaying(false);
                    setPlayName(tings.get(currentPostion).getName());
                    adapter.notifyDataSetChanged();
                }
            }
        });

        this.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward only when a later track exists. Example: with 3 tracks on index 2,
                // nothing happens.
                if (tings != null && currentPostion < tings.size() - 1 && tings.size() > 1) {
                    currentPostion += 1;
                    playUrl(tings.get(currentPostion).getUrl());
                    tings.get(currentPostion).setIsPlaying(true);
                    tings.get(currentPostion - 1).setIsPlaying(false);
                    setPlayName(tings.get(currentPostion).getName());
                    adapter.notifyDataSetChanged();
                }
            }
        });

        this.modeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only changes what happens at the next completion; the track now playing is not
                // touched.
                if (playMode == MODE_ORDER) {
                    modeBtn.setImageResource(R.drawable.recycleplay);
                    playMode = MODE_RECYLE;
                } else if (playMode == MODE_RECYLE) {
                    modeBtn.setImageResource(R.drawable.orderplay);
                    playMode = MODE_ORDER;
                }
            }
        });

        init();
    }


    /**
     * Creates the player on the music stream, registers the listeners, starts the timer and binds
     * the seek bar. The constructors call it once.
     */
    private void init() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d("mylog", "oncompletion");
                    // Example with 3 tracks: index 0 finishing plays index 1. Index 2 finishing
                    // only clears its flag, so playback stops.
                    if (playMode == MODE_ORDER) {
                        if (isDestory) {
                            return;
                        }
                        if (tings != null && currentPostion < tings.size() - 1) {
                            currentPostion += 1;

                            // Flags and list are updated before playUrl.
                            tings.get(currentPostion).setIsPlaying(true);
                            // Clears the flag on the track that just finished.
                            tings.get(currentPostion - 1).setIsPlaying(false);
                            tingAdapter.notifyDataSetChanged();

                            playUrl(tings.get(currentPostion).getUrl());
                        } else if (tings != null && currentPostion < tings.size()) {
                            tings.get(currentPostion).setIsPlaying(false);
                            tingAdapter.notifyDataSetChanged();
                        }
                    } else if (playMode == MODE_RECYLE) {
                        // Replays the same URL through a full reset and prepare.
                        if (tings != null && currentPostion < tings.size()) {
                            playUrl(tings.get(currentPostion).getUrl());
                        }
                    }

                    // Refreshes the name for whatever index playback is now on, in either mode.
                    if (tings != null && tings.size() > 0) {
                        setPlayName(tings.get(currentPostion).getName());
                    }
                }
            });
            // A track that fails to load is not taken as finished, so the list is not played on
            // past it; an error in a playing track still ends it through the completion listener.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return isPreparing;
                }
            });
        } catch (Exception e) {
            // Failures while building the player are only logged; the timer and seek bar are still
            // set up below.
            Log.e("mediaPlayer", "error", e);
        }

        // First run at once, then every 1000 ms, on the Timer's own background thread.
        mTimer.schedule(mTimerTask, 0, 1000);
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Example: duration 200000 ms, progress 50 of max 100 gives 100000 ms, shown
                    // as "01:40". mm:ss only shows minutes and seconds, so a position of an hour
                    // or more wraps. A Player built on the seek bar alone has no time labels.
                    if (isPreparing) return;
                    int p = mediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax();

                    if (mediaPlayer != null && tvProgress != null && tvTotal != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                        String pg = formatter.format(p);
                        String total = formatter.format(mediaPlayer.getDuration());
                        tvProgress.setText(pg);
                        tvTotal.setText(total);
                    }
                }

                // Only logs; the timer checks isPressed to leave the bar alone while it is held.
                public void onStartTrackingTouch(SeekBar seekBar) {
                    Log.d("mylog", "onStartTrackingTouch");
                }

                // Seeks once, when the drag is released, using the same progress-to-milliseconds
                // scaling as onProgressChanged.
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Log.d("mylog", "onStopTrackingTouch  " + seekBar.getProgress());

                    if (isPreparing) return;
                    int p = mediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax();
                    mediaPlayer.seekTo(p);
                }
            });
        }
    }

    /**
     * Resumes the prepared track; the play button blocks this while loading.
     */
    public void play() {
        mediaPlayer.start();
        playState = PLAY_STATE_PLAYING;
    }

    /**
     * The index is stored after loading starts. Callers pass the position of videoUrl in tings so
     * that the buttons and completion continue from it.
     */
    public void playUrl(String videoUrl, int postion) {
        playUrl(videoUrl);
        this.currentPostion = postion;
    }


    /**
     * If setDataSource throws, isPreparing stays true. The play button and seek bar then stay
     * inert until a later playUrl reaches onPrepared.
     */
    public void playUrl(String videoUrl) {
        try {
            isPreparing = true;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            // The source loads in the background, off the calling thread; onPrepared then starts
            // playback and shows the length, so state is set to PLAYING here. Errors are only
            // printed.
            mediaPlayer.prepareAsync();
            playState = PLAY_STATE_PLAYING;
            if (tvProgress != null) {
                tvProgress.setText("00:00");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only called by the play button, which skips it while loading.
     */
    public void pause() {
        mediaPlayer.pause();
        playState = PLAY_STATE_PAUSE;
        Log.d("mylog", "pause");
    }

    /**
     * Stops playback; the reset also drops a track still loading, which would otherwise start once
     * prepared.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * Cancels the progress timer and frees the media player, for the owner's onDestroy; the
     * Player is not used afterwards.
     */
    public void release() {
        // Stops new timer ticks, drops queued progress messages, then releases the player, so the
        // Handler does not read a released player.
        mTimer.cancel();
        handleProgress.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }

    /**
     * Every successful prepare starts playback at once and shows the track's length.
     */
    public void onPrepared(MediaPlayer mp) {
        // Cleared first, so the play button and seek bar work as soon as playback begins.
        isPreparing = false;
        mp.start();
        if (tvTotal != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            String total = formatter.format(mediaPlayer.getDuration());
            tvTotal.setText(total);
        }
        Log.d("mylog", "onPrepared");
    }

    public void onCompletion(MediaPlayer arg0) {
        Log.d("mylog", "onCompletion");
    }

    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
        if (mSeekBar != null) {
            // The buffered percentage, 0 to 100, is used directly as secondary progress, so it
            // lines up with the bar only when max is 100.
            mSeekBar.setSecondaryProgress(bufferingProgress);
            int currentProgress = mSeekBar
                    .getMax()
                    * mediaPlayer.getCurrentPosition()
                    / mediaPlayer.getDuration();
        }
    }

    /**
     * Runs on the Timer thread and only reads player state; the view update is handed to the
     * Handler.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (mediaPlayer == null)
                return;
            // Skipped while the user holds the bar, so a drag is not overwritten.
            if (mediaPlayer.isPlaying() && mSeekBar != null && !mSeekBar.isPressed()) {
                handleProgress.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Built with no Looper, so it runs on the thread that created the Player. That must be a
     * Looper thread, normally the main one, for setProgress to run there.
     */
    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            // Guards against dividing by zero when no length is known yet.
            if (duration > 0 && mSeekBar != null) {
                // Example: max 100, position 30000 ms, duration 120000 ms gives 25.
                long pos = mSeekBar.getMax() * position / duration;
                mSeekBar.setProgress((int) pos);
            }
        }
    };

}
