/*
 * Shows the contents of one favorites catalog by hosting a FavorListFragment in R.id.container,
 * with the catalog's name as the header title. The catalog and a type arrive as intent extras. The
 * type defaults to 1 and, together with the catalog id, is handed to
 * FavorListFragment.newInstance.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.entity.FavorCatalog;
import com.britetec.spark.fragments.FavorListFragment;

/**
 * 收藏夹内容列表
 */
public class FavorListActivity extends BaseActivity {

    private FavorListFragment favorListFragment;
    private FavorCatalog favorCatalog;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collecion_course);
        // The favorCatalog extra is required. Its id is read here and its name in onStart, so a
        // missing extra throws a NullPointerException.
        favorCatalog = (FavorCatalog) getIntent().getSerializableExtra("favorCatalog");
        type = getIntent().getIntExtra("type", 1);

        favorListFragment = FavorListFragment.newInstance(type, favorCatalog.getId());

        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.container, favorListFragment);
            ft.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle(favorCatalog.getName());
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
