/*
 * Binds and unbinds the view fields of LianDetailTingliFragment. inject looks up each required
 * view by its id in source through the ButterKnife finder and casts it to the field's type. reset
 * sets the same eleven fields back to null. The fragment reaches these through ButterKnife.inject
 * after inflating its layout and through ButterKnife.reset in onDestroyView, so the fields hold
 * views only between those two calls.
 */
package com.britetec.spark.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class LianDetailTingliFragment$$ViewInjector {
    /**
     * findRequiredView fails on an id missing from source and names the field in its message, so
     * every id here must exist in the inflated layout. rightBtn and leftBtn are kept as plain
     * View, so any view type fits them.
     */
    public static void inject(ButterKnife.Finder finder, final LianDetailTingliFragment target, Object source) {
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
        view = finder.findRequiredView(source, R.id.webview_detail, "field 'webviewDetail'");
        target.webviewDetail = (WebView) view;
        view = finder.findRequiredView(source, R.id.answerLayout, "field 'answerLayout'");
        target.answerLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn'");
        target.rightBtn = view;
        view = finder.findRequiredView(source, R.id.leftBtn, "field 'leftBtn'");
        target.leftBtn = view;
    }

    /**
     * Clears all eleven fields so the fragment keeps no views once its view is gone.
     */
    public static void reset(LianDetailTingliFragment target) {
        target.playSoundBtn = null;
        target.etAnswer = null;
        target.submitBtn = null;
        target.lookAnswerBtn = null;
        target.word = null;
        target.read = null;
        target.mean = null;
        target.webviewDetail = null;
        target.answerLayout = null;
        target.rightBtn = null;
        target.leftBtn = null;
    }
}
