/*
 * Binds the six views of CacheXuanzeFragment's layout to its fields and clears them again. inject
 * looks each view up by id in source through the finder and casts it to the field's type, and
 * reset sets the same six fields back to null.
 */
package com.britetec.spark.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class CacheXuanzeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CacheXuanzeFragment target, Object source) {
    View view;
    // The description string names the field and goes to findRequiredView for its error when the
    // id is absent from source. A view of the wrong class fails at the cast on the next line
    // instead.
    view = finder.findRequiredView(source, R.id.imageviewTitle, "field 'imageViewTitle'");
    target.imageViewTitle = (ImageView) view;
    view = finder.findRequiredView(source, R.id.optionLayout, "field 'optionLayout'");
    target.optionLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lookAnswerBtn, "field 'lookAnswerBtn'");
    target.lookAnswerBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.rightAnswer, "field 'rightAnswer'");
    target.rightAnswer = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_answer, "field 'imageViewAnswer'");
    target.imageViewAnswer = (ImageView) view;
    view = finder.findRequiredView(source, R.id.answerLayout, "field 'answerLayout'");
    target.answerLayout = (LinearLayout) view;
  }

  public static void reset(CacheXuanzeFragment target) {
    target.imageViewTitle = null;
    target.optionLayout = null;
    target.lookAnswerBtn = null;
    target.rightAnswer = null;
    target.imageViewAnswer = null;
    target.answerLayout = null;
  }
}
