/*
 * Controls the app-wide background MediaPlayer held by AppHolder, and each method does nothing
 * when no player is held. Starting also requires the background-music preference to be on, which
 * defaults to off, and pause and stop act only while it is playing.
 */
package com.britetec.spark.utils;

import android.content.Context;

import com.britetec.spark.AppHolder;
import com.britetec.spark.Constant;

public class PlayerUtil {
    public static void startPlayBgMusic(Context context){
        boolean bgMusic = SharedPrefsUtil.getValue(context, Constant.BG_MUSIC_KEY, false);
        if(bgMusic){
            if(AppHolder.getInstance().getMediaPlayer() != null){
                AppHolder.getInstance().getMediaPlayer().start();
            }
        }
    }

    public static void pausePlayBgMusic(){
        if(AppHolder.getInstance().getMediaPlayer() != null && AppHolder.getInstance().getMediaPlayer().isPlaying()){
            AppHolder.getInstance().getMediaPlayer().pause();
        }
    }

    public static void stopPlayBgMusic(){
        if(AppHolder.getInstance().getMediaPlayer() != null && AppHolder.getInstance().getMediaPlayer().isPlaying()){
            AppHolder.getInstance().getMediaPlayer().stop();
        }
    }
}
