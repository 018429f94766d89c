/*
 * Binds the five view fields of LianDetailJiexiFragment from its inflated layout and clears them
 * again. The fragment calls ButterKnife.inject, which runs inject here, and ButterKnife.reset,
 * which runs reset. Each id is looked up as a required view, so a missing id fails with the quoted
 * field name; reset nulls exactly the fields that inject set.
 */
package com.britetec.spark.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class LianDetailJiexiFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LianDetailJiexiFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_ti, "field 'webviewTi'");
    target.webviewTi = (WebView) view;
    view = finder.findRequiredView(source, R.id.lookAnswerBtn, "field 'lookAnswerBtn'");
    target.lookAnswerBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.webview_answer, "field 'webviewAnswer'");
    target.webviewAnswer = (WebView) view;
    view = finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn'");
    target.rightBtn = view;
    view = finder.findRequiredView(source, R.id.leftBtn, "field 'leftBtn'");
    target.leftBtn = view;
  }

  public static void reset(LianDetailJiexiFragment target) {
    target.webviewTi = null;
    target.lookAnswerBtn = null;
    target.webviewAnswer = null;
    target.rightBtn = null;
    target.leftBtn = null;
  }
}
