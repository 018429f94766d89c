/*
 * Binds AskActivity's etContent, etLable and askBtn fields to the views with matching ids when
 * ButterKnife.inject runs, and reset sets the same fields back to null. Each lookup is required,
 * so a layout missing one of these ids fails the binding instead of leaving a null field.
 */
package com.britetec.spark.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class AskActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.activities.AskActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_lable, "field 'etLable'");
    target.etLable = (EditText) view;
    view = finder.findRequiredView(source, R.id.askBtn, "field 'askBtn'");
    target.askBtn = (TextView) view;
  }

  public static void reset(com.britetec.spark.activities.AskActivity target) {
    target.etContent = null;
    target.etLable = null;
    target.askBtn = null;
  }
}
