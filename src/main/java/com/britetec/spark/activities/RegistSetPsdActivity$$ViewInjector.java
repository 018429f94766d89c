/*
 * Binds the password screen's register button and two password fields: each id is looked up as a
 * required view in the source and cast to its field type when ButterKnife.inject runs in onCreate;
 * reset nulls the same three fields.
 */
package com.britetec.spark.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class RegistSetPsdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.activities.RegistSetPsdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btRegist, "field 'btRegist'");
    target.btRegist = (Button) view;
    view = finder.findRequiredView(source, R.id.etPsd, "field 'etPsd'");
    target.etPsd = (EditText) view;
    view = finder.findRequiredView(source, R.id.etPsdAgain, "field 'etPsdAgain'");
    target.etPsdAgain = (EditText) view;
  }

  public static void reset(com.britetec.spark.activities.RegistSetPsdActivity target) {
    target.btRegist = null;
    target.etPsd = null;
    target.etPsdAgain = null;
  }
}
