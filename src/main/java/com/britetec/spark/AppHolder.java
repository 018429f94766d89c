/*
 * Holds process-wide state in one instance created at class load: a shared MediaPlayer, a no-Wi-Fi
 * playback flag, the logged-in user and the current education grade. setUser also copies the
 * user's grade into the grade field and saves it to shared preferences under
 * Constant.EDUCATION_KEY.
 */
package com.britetec.spark;

import android.content.Context;
import android.media.MediaPlayer;

import com.britetec.spark.entity.User;
import com.britetec.spark.utils.SharedPrefsUtil;

public class AppHolder {

    private static AppHolder ourInstance = new AppHolder();

    private MediaPlayer mediaPlayer;

    private boolean isNoWifiPlay = false;

    private User user;
    private String educationGrade;

    public static AppHolder getInstance() {
        return ourInstance;
    }

    private AppHolder() {
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public boolean isNoWifiPlay() {
        return isNoWifiPlay;
    }

    public void setIsNoWifiPlay(boolean isNoWifiPlay) {
        this.isNoWifiPlay = isNoWifiPlay;
    }

    public User getUser() {
        return user;
    }

    /**
     * A null user clears the stored user but leaves the grade field and the saved preference as
     * they were, so the last grade stays in effect.
     */
    public void setUser(Context context, User user) {
        this.user = user;
        if (user != null) {
            AppHolder.getInstance().setEducationGrade(user.getuEducation());
            SharedPrefsUtil.putValue(context, Constant.EDUCATION_KEY, user.getuEducation());
        }
    }


    public String getEducationGrade() {
        return educationGrade;
    }

    public void setEducationGrade(String educationGrade) {
        this.educationGrade = educationGrade;
    }
}
