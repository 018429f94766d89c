/*
 * Pages through a list of Lian exercises read from the launching Intent, opening at the "position"
 * extra, which defaults to 0. The adapter picks a fragment class for each item from its type, and
 * the type 2 and type 3 pages also receive the header's right button. onStart sets the fixed title
 * "练习", a back button that finishes the activity, and the right button icon with no listener.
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
import com.britetec.spark.entity.Lian;
import com.britetec.spark.fragments.LianDetailJiexiFragment;
import com.britetec.spark.fragments.LianDetailTiankongFragment;
import com.britetec.spark.fragments.LianDetailTingliFragment;
import com.britetec.spark.fragments.LianDetailXuanzeFragment;

import java.util.List;

public class LianDetailActivity extends BaseActivity {

    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.head_rightBtn)
    ImageView headRightBtn;

    private List<Lian> lians;
    private MyPagerAdapter myPagerAdapter;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lian_detail);
        // Injection runs before the adapter is set, because getItem passes headRightBtn to some
        // pages.
        ButterKnife.inject(this);
        lians = (List<Lian>) getIntent().getSerializableExtra("lianList");
        position = getIntent().getIntExtra("position", 0);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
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
                finish();
            }
        });
        setHeadRightBtn(R.drawable.head_more, null);
    }


    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Type 0 gives LianDetailXuanzeFragment, 1 LianDetailTingliFragment, 2
         * LianDetailTiankongFragment and 3 LianDetailJiexiFragment. Any other type gets an empty
         * plain Fragment, so an unknown type shows a blank page instead of failing.
         */
        @Override
        public Fragment getItem(int position) {
            Lian lian = lians.get(position);
            return lian.getType() == 0 ? LianDetailXuanzeFragment.newInstance(lians.get(position)) :
                    lian.getType() == 1 ? LianDetailTingliFragment.newInstance(lians.get(position)) :
                            lian.getType() == 2 ? LianDetailTiankongFragment.newInstance(lians.get(position), headRightBtn) :
                                    lian.getType() == 3 ? LianDetailJiexiFragment.newInstance(lian, headRightBtn) : new Fragment();
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of failing.
            return lians == null ? 0 : lians.size();
        }

    }

}
