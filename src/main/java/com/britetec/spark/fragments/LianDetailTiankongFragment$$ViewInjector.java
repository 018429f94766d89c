/*
 * Binds the nine view fields of LianDetailTiankongFragment to views in an inflated layout, and
 * later clears them. The fragment's ButterKnife.inject call in onCreateView and its
 * ButterKnife.reset call in onDestroyView lead here. inject looks up each id in the given source,
 * and reset sets every field back to null.
 */
package com.britetec.spark.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.baselibrary.widget.NoScrollListView;
import com.britetec.spark.R;

public class LianDetailTiankongFragment$$ViewInjector {
  /**
   * Every lookup is required: on a missing id, findRequiredView fails and names the field in its
   * description string, rather than leaving the field null. Each cast must match the field's
   * declared type, so changing a widget type in the layout means changing the field as well.
   */
  public static void inject(ButterKnife.Finder finder, final LianDetailTiankongFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_ti, "field 'webviewTi'");
    target.webviewTi = (WebView) view;
    view = finder.findRequiredView(source, R.id.answerLayout, "field 'answerLayout'");
    target.answerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'");
    target.submitBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.lookAnswerBtn, "field 'lookAnswerBtn'");
    target.lookAnswerBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.webview_answer, "field 'webviewAnswer'");
    target.webviewAnswer = (WebView) view;
    view = finder.findRequiredView(source, R.id.showAnswerLayout, "field 'showAnswerLayout'");
    target.showAnswerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.answerListView, "field 'answerListView'");
    target.answerListView = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn'");
    // rightBtn and leftBtn are declared as plain View, so no cast is needed.
    target.rightBtn = view;
    view = finder.findRequiredView(source, R.id.leftBtn, "field 'leftBtn'");
    target.leftBtn = view;
  }

  public static void reset(LianDetailTiankongFragment target) {
    target.webviewTi = null;
    target.answerLayout = null;
    target.submitBtn = null;
    target.lookAnswerBtn = null;
    target.webviewAnswer = null;
    target.showAnswerLayout = null;
    target.answerListView = null;
    target.rightBtn = null;
    target.leftBtn = null;
  }
}
