/*
 * Shows two favorites lists in a swipeable pager that stays in step with a two-button radio group.
 * onCreate injects the views, builds the fragment list and wires two listeners. Checking a radio
 * button moves the pager, and selecting a page checks the matching button. Page 0 holds
 * FavorXueCatalogFragment and belongs to radio01; page 1 holds FavorLianCatalogFragment and
 * belongs to radio02.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.fragments.FavorLianCatalogFragment;
import com.britetec.spark.fragments.FavorXueCatalogFragment;

import java.util.ArrayList;

public class MyFavorActivity extends BaseActivity
{
	/**
	 * ButterKnife.inject fills these from the ids in the annotations, so they stay null until
	 * onCreate injects them.
	 */
	@InjectView(R.id.viewPager)ViewPager viewPager;
	@InjectView(R.id.radioGroup)RadioGroup radioGroup;
	@InjectView(R.id.radio01)RadioButton radio01;
	@InjectView(R.id.radio02)RadioButton radio02;
	
	private ArrayList<Fragment> listFragmentsa;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		// Must follow setContentView, since the views are looked up in the layout just set.
		ButterKnife.inject(this);
		listFragmentsa = new ArrayList<Fragment>();
		FavorLianCatalogFragment praticeFragment=new FavorLianCatalogFragment();
		FavorXueCatalogFragment favorXueCatalogFragment=new FavorXueCatalogFragment();
		// The order of insertion fixes the page indexes: the Xue catalog is added first and
		// becomes page 0.
		listFragmentsa.add(favorXueCatalogFragment);
		listFragmentsa.add(praticeFragment);

		MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), listFragmentsa);
		viewPager.setAdapter(myFragmentPagerAdapter);
		viewPager.setCurrentItem(0);
		MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
		viewPager.addOnPageChangeListener(myOnPageChangeListener);
		// 点击事件
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						// Any checked id other than radio01's selects page 1.
						int currentItem = -1;
						if (checkedId == radio01.getId())
						{
							currentItem = 0;
						}
						else
						{
							currentItem = 1;
						}
						viewPager.setCurrentItem(currentItem);
					}
				});

	}
	
	/**
	 * Serves fragments straight from the list it was given; getCount and getItem both read that
	 * list.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter
	{

		private ArrayList<Fragment> listFragments;

		public MyFragmentPagerAdapter(FragmentManager fragmentManager,
				ArrayList<Fragment> listFragmentsa)
		{
			super(fragmentManager);
			this.listFragments = listFragmentsa;
		}

		public MyFragmentPagerAdapter(FragmentManager supportFragmentManager)
		{
			super(supportFragmentManager);
		}

		@Override
		public Fragment getItem(int i)
		{
			return listFragments.get(i);
		}

		@Override
		public int getCount()
		{
			return listFragments.size();
		}

		@Override
		public int getItemPosition(Object object)
		{
			return super.getItemPosition(object);
		}

	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int arg0) {
			Log.w("pagerlog", "onPageScrollStateChanged");
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
			Log.w("pagerlog", "onPageScrolled");
		}
		
		@Override
		public void onPageSelected(int position)
		{
			Log.w("pagerlog", "onPageSelected"+position);
			// Positions outside 0 and 1 leave the buttons as they are.
			switch (position)
			{
			case 0:
				radio01.setChecked(true);
				break;
			case 1:
				radio02.setChecked(true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The header is set on every start, including each return to this screen.
		setHeadTitle("我的收藏");
		setHeadLeftBtn(R.drawable.head_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyFavorActivity.this.finish();
					}
				});
	}
}
