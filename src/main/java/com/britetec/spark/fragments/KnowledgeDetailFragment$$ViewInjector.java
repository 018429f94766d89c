/*
 * Binds each of the fifteen annotated view fields of KnowledgeDetailFragment to the view with the
 * matching id inside a given source, and reset later sets those same fields back to null. inject
 * has to run before the fragment touches any of these fields, and reset pairs with it when the
 * fragment's view is torn down.
 */
package com.britetec.spark.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.baselibrary.widget.NoScrollListView;
import com.britetec.spark.R;

public class KnowledgeDetailFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description if
   * the id is missing from source, so a layout without any one of these ids stops injection at
   * that point. The plain View result is cast to the field's declared type, so an id bound to a
   * different widget class throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, KnowledgeDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentTitle, "field 'contentTitle'");
    target.contentTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.webview_detail, "field 'webviewDetail'");
    target.webviewDetail = (WebView) view;
    view = finder.findRequiredView(source, R.id.litiTitle, "field 'litiTitle'");
    target.litiTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.webview_liti, "field 'webviewLiti'");
    target.webviewLiti = (WebView) view;
    view = finder.findRequiredView(source, R.id.kuozhanTitle, "field 'kuozhanTitle'");
    target.kuozhanTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.webview_kuozhan, "field 'webviewKuozhan'");
    target.webviewKuozhan = (WebView) view;
    view = finder.findRequiredView(source, R.id.weikeTitle, "field 'weikeTitle'");
    target.weikeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.weikeListView, "field 'weikeListView'");
    target.weikeListView = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.guanlianTitle, "field 'guanlianTitle'");
    target.guanlianTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.guanlianListView, "field 'guanlianListView'");
    target.guanlianListView = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.etNote, "field 'etNote'");
    target.etNote = (EditText) view;
    view = finder.findRequiredView(source, R.id.okBtn, "field 'okBtn'");
    target.okBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn'");
    target.cancelBtn = (TextView) view;
    // rightBtn and leftBtn are declared as plain View, so no cast is needed and any widget type
    // works for these two ids.
    view = finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn'");
    target.rightBtn = view;
    view = finder.findRequiredView(source, R.id.leftBtn, "field 'leftBtn'");
    target.leftBtn = view;
  }

  /**
   * Nulls every field set in inject so the fragment keeps no reference to a destroyed view
   * hierarchy; any field added to inject must also be cleared here.
   */
  public static void reset(KnowledgeDetailFragment target) {
    target.contentTitle = null;
    target.webviewDetail = null;
    target.litiTitle = null;
    target.webviewLiti = null;
    target.kuozhanTitle = null;
    target.webviewKuozhan = null;
    target.weikeTitle = null;
    target.weikeListView = null;
    target.guanlianTitle = null;
    target.guanlianListView = null;
    target.etNote = null;
    target.okBtn = null;
    target.cancelBtn = null;
    target.rightBtn = null;
    target.leftBtn = null;
  }
}
