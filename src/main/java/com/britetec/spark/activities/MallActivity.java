/*
 * Shows MallGridFragment in the shared container layout. On every start it sets the header title
 * and a back button that closes the screen.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.view.View;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.fragments.MallGridFragment;

/**
 * 商城: hosts the book grid MallGridFragment.
 */
public class MallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // replace removes any fragment already in the container, so a recreated activity does not
        // stack a second grid.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new MallGridFragment()).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("商城");
        // Set in onStart, so the header is reapplied each time the screen becomes visible.
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
