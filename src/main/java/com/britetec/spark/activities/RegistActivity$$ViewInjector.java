/*
 * Binds the registration screen's four views to RegistActivity's fields. Each id is fetched as a
 * required view from the source and cast to its field type when the activity's ButterKnife.inject
 * call runs after setContentView. A missing id makes the finder throw, naming the field; reset
 * sets all four fields back to null.
 */
package com.britetec.spark.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class RegistActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.activities.RegistActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCheckCode, "field 'tvCheckCode'");
    target.tvCheckCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.btRegist, "field 'btRegist'");
    target.btRegist = (Button) view;
    view = finder.findRequiredView(source, R.id.etMobilephone, "field 'etMobilephone'");
    target.etMobilephone = (EditText) view;
    view = finder.findRequiredView(source, R.id.etCheckCode, "field 'etCheckCode'");
    target.etCheckCode = (EditText) view;
  }

  public static void reset(com.britetec.spark.activities.RegistActivity target) {
    target.tvCheckCode = null;
    target.btRegist = null;
    target.etMobilephone = null;
    target.etCheckCode = null;
  }
}
