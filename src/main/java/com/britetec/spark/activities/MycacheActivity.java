/*
 * Hosts three CacheSubjectFragment pages, built with 0, 1 and 2, in a ViewPager that stays in step
 * with a three-button radio group. onCreate must run initDate before initView, because the pager
 * adapter reads the fragments list as soon as it is set. Checking rb_zhishi, rb_lian or rb_ting
 * moves the pager to page 0, 1 or 2, and selecting a page checks the matching button.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.fragments.CacheSubjectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MycacheActivity
 * @Description: 我的离线（知识点，听力，练习）
 */
public class MycacheActivity extends BaseActivity {
	private RadioGroup rg_mycache;
	private ViewPager viewpager;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycache);
		initDate();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("我的离线");
		setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MycacheActivity.this.finish();
			}
		});
	}

	private void initDate() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new CacheSubjectFragment(0));
		fragments.add(new CacheSubjectFragment(1));
		fragments.add(new CacheSubjectFragment(2));

	}

	private void initView() {
		rg_mycache = (RadioGroup) findViewById(R.id.rg_mycache);
		// The first button is checked before its listener exists, so this initial check does not
		// call into viewpager, which is still unassigned here.
		rg_mycache.check(R.id.rb_zhishi);
		rg_mycache
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_zhishi:
							viewpager.setCurrentItem(0);
							break;
						case R.id.rb_lian:
							viewpager.setCurrentItem(1);
							break;
						case R.id.rb_ting:
							viewpager.setCurrentItem(2);
							break;
						}
					}
				});
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter returns the prebuilt fragments by index, so page i shows the fragment built
		// with argument i.
		viewpager.setAdapter(new CachePagerAdapter(getSupportFragmentManager()));
		viewpager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int category) {
						switch (category) {
						case 0:
							rg_mycache.check(R.id.rb_zhishi);
							break;
						case 1:
							rg_mycache.check(R.id.rb_lian);
							break;
						case 2:
							rg_mycache.check(R.id.rb_ting);
							break;
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

	}

	/**
	 * An inner class, so it reads the activity's fragments list directly; that list's size of
	 * three is the page count.
	 */
	class CachePagerAdapter extends FragmentPagerAdapter {

		public CachePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}
}
