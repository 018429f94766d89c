/*
 * Shows the "我的错题本" screen. onCreate only sets its layout, and onStart sets the header title and a
 * back button that finishes the activity.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.view.View;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;

public class MyErrorBookCatalogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_error_book);

    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("我的错题本");
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
