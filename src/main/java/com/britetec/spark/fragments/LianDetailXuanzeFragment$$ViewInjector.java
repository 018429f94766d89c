/*
 * Binds the views of LianDetailXuanzeFragment by looking up each id in source through the Finder
 * and casting it to its field's type, and clears those same fields again. inject must run after
 * the layout is inflated, and reset undoes it field for field.
 */
package com.britetec.spark.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class LianDetailXuanzeFragment$$ViewInjector {
  /**
   * findRequiredView gets a field description to use in its error when an id is missing. rightBtn
   * and leftBtn are stored as plain View, so no cast is made for them.
   */
  public static void inject(ButterKnife.Finder finder, final LianDetailXuanzeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webviewTitle, "field 'webviewTitle'");
    target.webviewTitle = (WebView) view;
    view = finder.findRequiredView(source, R.id.optionLayout, "field 'optionLayout'");
    target.optionLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lookAnswerBtn, "field 'lookAnswerBtn'");
    target.lookAnswerBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.rightAnswer, "field 'rightAnswer'");
    target.rightAnswer = (TextView) view;
    view = finder.findRequiredView(source, R.id.webview_answer, "field 'webviewAnswer'");
    target.webviewAnswer = (WebView) view;
    view = finder.findRequiredView(source, R.id.answerLayout, "field 'answerLayout'");
    target.answerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn'");
    target.rightBtn = view;
    view = finder.findRequiredView(source, R.id.leftBtn, "field 'leftBtn'");
    target.leftBtn = view;
  }

  /**
   * Nulls exactly the eight fields that inject sets, so the fragment keeps no view references
   * after its view is torn down.
   */
  public static void reset(LianDetailXuanzeFragment target) {
    target.webviewTitle = null;
    target.optionLayout = null;
    target.lookAnswerBtn = null;
    target.rightAnswer = null;
    target.webviewAnswer = null;
    target.answerLayout = null;
    target.rightBtn = null;
    target.leftBtn = null;
  }
}
