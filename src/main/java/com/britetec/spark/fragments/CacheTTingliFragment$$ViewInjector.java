/*
 * Binds the nine views of CacheTTingliFragment. inject finds each view by resource id in the
 * source and casts it to the field's widget type, and reset sets all nine fields back to null.
 */
package com.britetec.spark.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class CacheTTingliFragment$$ViewInjector {
  /**
   * Every lookup is required, so the source layout must contain all nine ids. The description
   * string names the field in the error raised when one is missing, and a view of the wrong widget
   * type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.fragments.CacheTTingliFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.playSoundBtn, "field 'playSoundBtn'");
    target.playSoundBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.etAnswer, "field 'etAnswer'");
    target.etAnswer = (EditText) view;
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'");
    target.submitBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.lookAnswerBtn, "field 'lookAnswerBtn'");
    target.lookAnswerBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.word, "field 'word'");
    target.word = (TextView) view;
    view = finder.findRequiredView(source, R.id.read, "field 'read'");
    target.read = (TextView) view;
    view = finder.findRequiredView(source, R.id.mean, "field 'mean'");
    target.mean = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_detail, "field 'imageViewDetail'");
    target.imageViewDetail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.answerLayout, "field 'answerLayout'");
    target.answerLayout = (LinearLayout) view;
  }

  /**
   * Invoked through ButterKnife.reset from the fragment's onDestroyView. It clears only the fields
   * and leaves the views themselves untouched.
   */
  public static void reset(com.britetec.spark.fragments.CacheTTingliFragment target) {
    target.playSoundBtn = null;
    target.etAnswer = null;
    target.submitBtn = null;
    target.lookAnswerBtn = null;
    target.word = null;
    target.read = null;
    target.mean = null;
    target.imageViewDetail = null;
    target.answerLayout = null;
  }
}
