/*
 * Binds the word result screen's eight views, including a WebView and a NoScrollListView, to
 * ScanEnglishResultActivity's fields. Each id is fetched as a required view from the source and
 * cast to the field's type when ButterKnife.inject runs in the activity's onCreate, so
 * setDataToView can use them right after.
 */
package com.britetec.spark.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.baselibrary.widget.NoScrollListView;
import com.britetec.spark.R;

public class ScanEnglishResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.activities.ScanEnglishResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.word, "field 'word'");
    target.word = (TextView) view;
    view = finder.findRequiredView(source, R.id.read, "field 'read'");
    target.read = (TextView) view;
    view = finder.findRequiredView(source, R.id.kaoPin, "field 'kaoPin'");
    target.kaoPin = (TextView) view;
    view = finder.findRequiredView(source, R.id.kaopinLayout, "field 'kaopinLayout'");
    target.kaopinLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mean, "field 'mean'");
    target.mean = (TextView) view;
    // The layout id webview_detail feeds the field webviewDetail; the quoted text names the field,
    // not the id.
    view = finder.findRequiredView(source, R.id.webview_detail, "field 'webviewDetail'");
    target.webviewDetail = (WebView) view;
    view = finder.findRequiredView(source, R.id.weikeTitle, "field 'weikeTitle'");
    target.weikeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.weikeListView, "field 'weikeListView'");
    target.weikeListView = (NoScrollListView) view;
  }

  /**
   * Clears all eight fields set by inject so the activity no longer references its views.
   */
  public static void reset(com.britetec.spark.activities.ScanEnglishResultActivity target) {
    target.word = null;
    target.read = null;
    target.kaoPin = null;
    target.kaopinLayout = null;
    target.mean = null;
    target.webviewDetail = null;
    target.weikeTitle = null;
    target.weikeListView = null;
  }
}
