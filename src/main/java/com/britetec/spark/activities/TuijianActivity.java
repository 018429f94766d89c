/*
 * Shows four recommendation pages in a ViewPager, with a RadioGroup of tabs kept in step in both
 * directions. initDate must run before initView, because the pager adapter reads the fragments
 * list for its items and its count. Checking a tab moves the pager to the matching index, and
 * selecting a page checks the matching button.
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
import com.britetec.spark.fragments.ExerciesFragment;
import com.britetec.spark.fragments.KnowledgeListFragment;
import com.britetec.spark.fragments.ListenFragmentGroup;
import com.britetec.spark.fragments.ZixunListFragment;

import java.util.ArrayList;
import java.util.List;

/** 精品推荐activity */

public class TuijianActivity extends BaseActivity {
	private RadioGroup rg_tuijian;
	private ViewPager viewpager;
	/**
	 * The list order fixes each page's index: 0 is KnowledgeListFragment, 1 is ExerciesFragment, 2
	 * is ListenFragmentGroup and 3 is ZixunListFragment. The tab switch and the page listener both
	 * depend on these indexes.
	 */
	private List<Fragment> fragments;
	private KnowledgeListFragment knowledgeListFragment;
	private ExerciesFragment exerciesFragment;
	private ListenFragmentGroup listenFragmentGroup;
	private ZixunListFragment zixunListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijian);
		initDate();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();

		setHeadTitle("精品推荐");
		setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 初始化数据 */
	private void initDate() {
		fragments = new ArrayList<Fragment>();
		knowledgeListFragment = new KnowledgeListFragment();
		exerciesFragment = new ExerciesFragment();
		// ListenFragmentGroup gets false here, while TingliListActivity passes true.
		listenFragmentGroup = new ListenFragmentGroup(false);
		zixunListFragment = new ZixunListFragment(0, true);

		fragments.add(knowledgeListFragment);
		fragments.add(exerciesFragment);
		fragments.add(listenFragmentGroup);
		fragments.add(zixunListFragment);
	}

	/** 初始化view */
	private void initView() {
		rg_tuijian = (RadioGroup) findViewById(R.id.rg_tuijian);
		// The first tab is checked before the listener is attached, so no page change is requested
		// while viewpager is still null.
		rg_tuijian.check(R.id.rb_zhishi);
		rg_tuijian
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each radio id maps to a page index, and an id not listed is ignored.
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

						case R.id.rb_zixun:
							viewpager.setCurrentItem(3);
							break;
						}
					}
				});
		// viewpager is assigned here, after the tab listener is set, so the listener only works
		// once initView has finished.
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new TuijianPagerAdapter(
				getSupportFragmentManager()));
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Checking a button from here fires the radio listener, which then asks for the
				// page that is already shown.
				switch (position) {
				case 0:
					rg_tuijian.check(R.id.rb_zhishi);
					break;

				case 1:
					rg_tuijian.check(R.id.rb_lian);
					break;
				case 2:
					rg_tuijian.check(R.id.rb_ting);
					break;

				case 3:
					rg_tuijian.check(R.id.rb_zixun);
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

	/** 适配器 */
	class TuijianPagerAdapter extends FragmentPagerAdapter {
		public TuijianPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance built in initDate rather than creating a new fragment.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// The count is always 4, since the list is filled only once, in initDate.
			return fragments.size();
		}
	}

}
