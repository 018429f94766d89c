/*
 * Binds the seven views of CacheTiankongFragment, including the NoScrollListView from the base
 * library. inject finds each view by resource id in the source and casts it into the matching
 * field, and reset nulls the same seven fields.
 */
package com.britetec.spark.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.baselibrary.widget.NoScrollListView;
import com.britetec.spark.R;

public class CacheTiankongFragment$$ViewInjector {
  /**
   * Every lookup is required, so the source layout must contain all seven ids. A view of the wrong
   * widget type fails at its cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.fragments.CacheTiankongFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_ti, "field 'imageViewTi'");
    target.imageViewTi = (ImageView) view;
    view = finder.findRequiredView(source, R.id.answerLayout, "field 'answerLayout'");
    target.answerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'");
    target.submitBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.lookAnswerBtn, "field 'lookAnswerBtn'");
    target.lookAnswerBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_answer, "field 'imageViewAnswer'");
    target.imageViewAnswer = (ImageView) view;
    view = finder.findRequiredView(source, R.id.showAnswerLayout, "field 'showAnswerLayout'");
    target.showAnswerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.answerListView, "field 'answerListView'");
    target.answerListView = (NoScrollListView) view;
  }

  /**
   * Leaves the fragment with no references to a destroyed layout; only the fields are cleared.
   */
  public static void reset(com.britetec.spark.fragments.CacheTiankongFragment target) {
    target.imageViewTi = null;
    target.answerLayout = null;
    target.submitBtn = null;
    target.lookAnswerBtn = null;
    target.imageViewAnswer = null;
    target.showAnswerLayout = null;
    target.answerListView = null;
  }
}
