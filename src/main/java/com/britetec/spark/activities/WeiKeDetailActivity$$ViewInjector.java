/*
 * Binds the detail screen's view pager and header right button by looking up their ids in the
 * given source and casting them. reset sets both fields back to null.
 */
package com.britetec.spark.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class WeiKeDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.activities.WeiKeDetailActivity target, Object source) {
    View view;
    // The quoted description names the target field in the error raised when the id cannot be
    // found in the source.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.head_rightBtn, "field 'headRightBtn'");
    target.headRightBtn = (ImageView) view;
  }

  public static void reset(com.britetec.spark.activities.WeiKeDetailActivity target) {
    target.viewPager = null;
    target.headRightBtn = null;
  }
}
