/*
 * Binds the four views MyFavorActivity needs. inject looks up the pager, the radio group and the
 * two radio buttons by id in source, then casts each into the matching field of target. reset sets
 * those fields back to null, so the activity no longer holds the views.
 */
package com.britetec.spark.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.britetec.spark.R;

/**
 * 为{@link MyFavorActivity}注入View
 */
public class MyFavorActivity$$ViewInjector {

	/**
	 * 为{@link MyFavorActivity}的View注入对象
	 * 
	 * @param finder
	 *            查找View的工具
	 * @param target
	 *            指定的MyFavorActivity
	 * @param source
	 *            根据source查找的view，即contentView
	 */
	public static void inject(ButterKnife.Finder finder, final MyFavorActivity target,
			Object source) {

		// One local is reused for every lookup; the text passed with each id names the field it
		// fills.
		View viewByIds = finder.findRequiredView(source, R.id.viewPager,
				"field 'viewPager'");
		target.viewPager = (ViewPager) viewByIds;

		viewByIds = finder.findRequiredView(source, R.id.radioGroup,
				"field 'radioGroup'");
		target.radioGroup = (RadioGroup) viewByIds;

		viewByIds = finder.findRequiredView(source, R.id.radio01,
				"field 'radio01'");
		target.radio01 = (RadioButton) viewByIds;

		viewByIds = finder.findRequiredView(source, R.id.radio02,
				"field 'radio02'");
		target.radio02 = (RadioButton) viewByIds;
	}

	public static void reset(MyFavorActivity target) {
		target.viewPager = null;
		target.radioGroup = null;
		target.radio01 = null;
		target.radio02 = null;
	}
}
