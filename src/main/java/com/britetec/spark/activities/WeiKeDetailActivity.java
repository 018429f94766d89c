/*
 * Pages through a list of lessons, one page for each item of the serialized "keList" extra,
 * starting at the "position" extra. onCreate inflates the layout, binds the pager and header
 * button through ButterKnife, and then attaches an adapter. The adapter builds a
 * WeikeDetailFragment for a list item only when the pager asks for that page. onStart sets the
 * header title and adds a back button that closes the screen.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.entity.Ke;
import com.britetec.spark.fragments.WeikeDetailFragment;

import java.util.List;

public class WeiKeDetailActivity extends BaseActivity {

    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.head_rightBtn)
    ImageView headRightBtn;
    private List<Ke> kes;
    private int position;
    private MyPagerAdapter myPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weike_detail);
        // This must follow setContentView, because the bound views are looked up in the layout
        // that call inflates.
        ButterKnife.inject(this);

        kes = (List<Ke>) getIntent().getSerializableExtra("keList");
        position = getIntent().getIntExtra("position", 0);

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        // This runs after setAdapter so that the requested page already exists. A missing extra
        // starts on page 0.
        viewPager.setCurrentItem(position);


    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("微课");
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiKeDetailActivity.this.finish();
            }
        });


        setHeadRightBtn(R.drawable.head_more, null);
    }

    /**
     * FragmentStatePagerAdapter may destroy fragments that are off screen and keep only their
     * saved state. getItem can therefore run again for a page the user has seen before.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return WeikeDetailFragment.newInstance(kes.get(position));
        }

        @Override
        public int getCount() {
            // A missing "keList" extra gives zero pages, so getItem is never asked for an item.
            return kes == null ? 0 : kes.size();
        }
    }
}
