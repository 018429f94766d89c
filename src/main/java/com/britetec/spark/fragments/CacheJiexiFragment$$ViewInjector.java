/*
 * Binds the three views of CacheJiexiFragment. inject looks up each view by its resource id in the
 * given source and casts it into the matching field. reset sets the same three fields back to null
 * so the fragment drops its view references.
 */
package com.britetec.spark.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class CacheJiexiFragment$$ViewInjector {
  /**
   * Each lookup is required, so the source layout must contain all three ids. The description
   * string names the field in the error raised when one is missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.fragments.CacheJiexiFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_ti, "field 'imageViewTi'");
    target.imageViewTi = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lookAnswerBtn, "field 'lookAnswerBtn'");
    target.lookAnswerBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_answer, "field 'imageViewAnswer'");
    target.imageViewAnswer = (ImageView) view;
  }

  public static void reset(com.britetec.spark.fragments.CacheJiexiFragment target) {
    target.imageViewTi = null;
    target.lookAnswerBtn = null;
    target.imageViewAnswer = null;
  }
}
