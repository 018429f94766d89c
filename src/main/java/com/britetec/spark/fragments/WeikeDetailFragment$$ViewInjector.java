/*
 * Binds WeikeDetailFragment's progress bar, web view and two buttons by id, and reset nulls the
 * same four fields. The fields are therefore valid only between ButterKnife.inject in onCreateView
 * and ButterKnife.reset in onDestroyView.
 */
package com.britetec.spark.fragments;

import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class WeikeDetailFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final WeikeDetailFragment target, Object source)
    {
        target.progressbar = ((ProgressBar)finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'"));
        target.webView = ((WebView)finder.findRequiredView(source, R.id.webview, "field 'webView'"));
        // The two buttons are stored as plain View, so no cast is needed. The field names in
        // quotes only feed the error message.
        target.rightBtn = finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn'");
        target.leftBtn = finder.findRequiredView(source, R.id.leftBtn, "field 'leftBtn'");
    }

    public static void reset(WeikeDetailFragment target)
    {
        target.progressbar = null;
        target.webView = null;
        target.rightBtn = null;
        target.leftBtn = null;
    }
}
