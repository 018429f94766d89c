/*
 * Shows two news list pages in a ViewPager with a radio group above it, and keeps the two in step
 * in both directions. Checking a radio button moves the pager, and a page change checks the
 * matching button. The opening page depends on the logged-in user's education value. The fragments
 * are built once in initDate, and the adapter serves those same instances.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.britetec.spark.AppHolder;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.fragments.ZixunListFragment;

import java.util.ArrayList;
import java.util.List;

public class ZixunActivity extends BaseActivity {
    private List<Fragment> fragments;
    private  RadioGroup rg_zixun ;
    private  ViewPager viewpager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun);
        // initDate must come first, because the adapter created in initView reads fragments in
        // getCount.
        initDate();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("资讯");
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZixunActivity.this.finish();
            }
        });
    }

    private void initDate() {
        fragments = new ArrayList<>();
        // The first constructor argument matches the page index each fragment occupies.
        fragments.add(new ZixunListFragment(0, false));
        fragments.add(new ZixunListFragment(1, false));
    }

    private void initView() {
        rg_zixun = (RadioGroup) findViewById(R.id.rg_zixun);
        // This check runs before the listener is attached. The listener dereferences viewpager,
        // which is still null until it is assigned below.
        rg_zixun.check(R.id.rb_zhongkao);
        rg_zixun.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_zhongkao:
                        viewpager.setCurrentItem(0);
                        break;
                    case R.id.rb_gaokao:
                        viewpager.setCurrentItem(1);
                        break;
                }
            }
        });
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new ZixunPagerAdapter(getSupportFragmentManager()));
        // 根据用户学历决定初始显示的页面
        if (AppHolder.getInstance().getUser() != null && "C".equals(AppHolder.getInstance().getUser().getuEducation())) {
            // A user with education "C" starts on page 0. No user, or any other value (null
            // included), starts on page 1.
            viewpager.setCurrentItem(0);
            rg_zixun.check(R.id.rb_zhongkao);
        } else {
            // rg_zixun.check fires the radio listener, which sets the same page again. That call
            // leaves the pager where it already is.
            viewpager.setCurrentItem(1);
            rg_zixun.check(R.id.rb_gaokao);
        }

        // The page listener is added after the initial selection, so that first setCurrentItem
        // does not reach it.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here fires onCheckedChanged, which calls setCurrentItem with
                // the page already showing. Checking a button that is already checked sends no
                // further notification, so the loop stops.
                switch (position) {
                    case 0:
                        rg_zixun.check(R.id.rb_zhongkao);
                        break;
                    case 1:
                        rg_zixun.check(R.id.rb_gaokao);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * getItem hands back the instances built in initDate instead of creating new ones.
     * FragmentPagerAdapter keeps created fragments attached in the manager.
     */
    class ZixunPagerAdapter extends FragmentPagerAdapter {

        public ZixunPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

    }
}
