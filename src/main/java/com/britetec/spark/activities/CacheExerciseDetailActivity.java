/*
 * Shows a list of cached exercises, one per page, in a ViewPager. The list and the starting page
 * arrive as intent extras. The pager adapter turns each ExercisesBean into a fragment chosen by
 * its type string and passes it only the bean's target id. FragmentStatePagerAdapter creates and
 * destroys those fragments as the user swipes.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.databean.ExercisesBean;
import com.britetec.spark.fragments.CacheJiexiFragment;
import com.britetec.spark.fragments.CacheTTingliFragment;
import com.britetec.spark.fragments.CacheTiankongFragment;
import com.britetec.spark.fragments.CacheXuanzeFragment;

import java.util.ArrayList;

/**显示缓存习题列表
 */
public class CacheExerciseDetailActivity extends BaseActivity {

    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    private MyPagerAdapter myPagerAdapter;
    private ArrayList<ExercisesBean> beenList;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lian_detail2);
        ButterKnife.inject(this);

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // This must be read before setAdapter below, because the pager calls getCount and getItem
        // as soon as the adapter is attached. The adapter reads beenList at call time, so building
        // the adapter earlier is fine.
        beenList = (ArrayList<ExercisesBean>) getIntent().getSerializableExtra("data");
        // The default of 0 opens the first exercise. The pager shows this index into beenList
        // first.
        position = getIntent().getIntExtra("position", 0);

        viewPager.setAdapter(myPagerAdapter);
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("练习");
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheExerciseDetailActivity.this.finish();
            }
        });
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ExercisesBean bean = beenList.get(position);
            Fragment fragment = null;
            // Switching on a String compares with equals. The four type strings decide which
            // cached fragment shows the exercise with the given target id.
            switch (bean.getType()) {
                case "type_xuanze":
                    fragment = new CacheXuanzeFragment(bean.getTargetId());
                    break;
                case "type_tiankong":
                    fragment = new CacheTiankongFragment(bean.getTargetId());
                    break;
                case "type_jiexi":
                    fragment = new CacheJiexiFragment(bean.getTargetId());
                    break;
                case "type_tingli":
                    fragment = new CacheTTingliFragment(bean.getTargetId());
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A missing data extra gives a null list, which yields an empty pager rather than an
            // exception.
            return beenList == null ? 0 : beenList.size();
        }
    }
}
