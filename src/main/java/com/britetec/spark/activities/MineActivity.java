/*
 * Places UserCenterFragment in the shared container layout. On every start it sets the header
 * title and a back button that closes the screen.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.view.View;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.fragments.UserCenterFragment;

/**
 * 个人中心: hosts UserCenterFragment, the same content as the 我 tab.
 */
public class MineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // replace rather than add, so recreating the activity leaves only one fragment in the
        // container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new UserCenterFragment()).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("个人中心");
        // The back button just finishes; no result is returned to the caller.
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
