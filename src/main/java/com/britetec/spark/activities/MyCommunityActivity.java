/*
 * Picks whose questions to list and places QuestionListFragment in the container. The header gets
 * a back button and a right-side action. Both are set on each start.
 */
package com.britetec.spark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.britetec.spark.AppHolder;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.fragments.QuestionListFragment;
import com.britetec.spark.utils.LoginUtil;

/**
 * 我的社区: the logged-in user's question list; "noLogin" when nobody is logged in. The header
 * right text opens AskActivity.
 */
public class MyCommunityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // getUser() is called only after checkLogin() passes. A guest gets the literal id
        // "noLogin", and the fragment receives it like any other user id.
        String userId = LoginUtil.checkLogin() ? AppHolder.getInstance().getUser().getId() : "noLogin";
        // replace keeps one list fragment in the container even when the activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, QuestionListFragment.newInstance(userId)).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("我的社区");
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // AskActivity is started without asking for a result, so this list is not refreshed by the
        // code here when asking finishes.
        setHeadRightText("提问", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCommunityActivity.this, AskActivity.class));
            }
        });
    }
}
