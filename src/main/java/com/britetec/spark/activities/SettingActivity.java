/*
 * Settings screen. Two check boxes mirror saved preferences and write them back on each toggle.
 * The music box also starts or pauses playback at once. Clearing the offline cache needs
 * confirmation. Logout clears the stored user and closes the screen.
 */
package com.britetec.spark.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.AppHolder;
import com.britetec.spark.Constant;
import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.utils.PlayerUtil;
import com.britetec.spark.utils.SharedPrefsUtil;

/**
 * 设置: background music ("bgMusic"), night mode for knowledge pages ("isNight"), clearing the
 * offline cache, and logging out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox bgMusicBox;
    private CheckBox nightBox;
    private View clearCacheBtn;
    private View logoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        bgMusicBox = (CheckBox) findViewById(R.id.bgMusicBox);
        nightBox = (CheckBox) findViewById(R.id.nightBox);
        clearCacheBtn = findViewById(R.id.clearCacheBtn);
        logoutBtn = findViewById(R.id.logoutBtn);
        // Checked states are set before the listeners, so restoring them saves nothing.
        bgMusicBox.setChecked(SharedPrefsUtil.getValue(this, Constant.BG_MUSIC_KEY, false));
        nightBox.setChecked(SharedPrefsUtil.getValue(this, "isNight", false));
        bgMusicBox.setOnCheckedChangeListener(this);
        // Attached only after the saved states are in place.
        nightBox.setOnCheckedChangeListener(this);
        clearCacheBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("设置");
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Two separate checks, because each event comes from exactly one of the boxes.
        if (buttonView == bgMusicBox) {
            // The preference is saved before playback changes, so the stored value matches the box
            // even if starting the music fails.
            SharedPrefsUtil.putValue(this, Constant.BG_MUSIC_KEY, isChecked);
            if (isChecked) {
                PlayerUtil.startPlayBgMusic(this);
            } else {
                PlayerUtil.pausePlayBgMusic();
            }
        }
        if (buttonView == nightBox) {
            // Only the flag is saved here; nothing on this screen changes with it.
            SharedPrefsUtil.putValue(this, "isNight", isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == clearCacheBtn) {
            new AlertDialog.Builder(this)
                    .setMessage("确定清除离线缓存吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only on 确定. The null listener on 取消 just dismisses the dialog.
                            MyCacheHelper.getHelper(SettingActivity.this).clearAllData();
                            UiUtil.showLongToast(SettingActivity.this, "已清除");
                        }
                    })
                    .setNegativeButton("取消", null).show();
        }
        if (v == logoutBtn) {
            // Setting the user to null is how logout happens. There is no confirmation, and the
            // screen closes at once.
            AppHolder.getInstance().setUser(this, null);
            finish();
        }
    }
}
