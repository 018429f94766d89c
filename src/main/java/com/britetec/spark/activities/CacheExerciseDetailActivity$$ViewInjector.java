/*
 * Binds CacheExerciseDetailActivity's viewPager field to the view with id viewPager during
 * ButterKnife.inject, and clears it in reset. A layout without that id fails the binding.
 */
package com.britetec.spark.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class CacheExerciseDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.activities.CacheExerciseDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
  }

  public static void reset(com.britetec.spark.activities.CacheExerciseDetailActivity target) {
    target.viewPager = null;
  }
}
