/*
 * Binds the five views of the password-reset screen to the activity's fields and clears them
 * again: inject looks each view up by id and casts it to the field's widget type, and reset nulls
 * every field so the activity stops holding the views.
 */
package com.britetec.spark.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class ForgetPasswordActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description if the id is
   * absent, so a layout missing any of these ids stops injection.
   */
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.activities.ForgetPasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCheckCode, "field 'tvCheckCode'");
    target.tvCheckCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.etUserName, "field 'etUserName'");
    target.etUserName = (EditText) view;
    view = finder.findRequiredView(source, R.id.etCheckCode, "field 'etCheckCode'");
    target.etCheckCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.etNewPsd, "field 'etNewPsd'");
    target.etNewPsd = (EditText) view;
    view = finder.findRequiredView(source, R.id.btConfrimPsd, "field 'btConfrimPsd'");
    target.btConfrimPsd = (Button) view;
  }

  public static void reset(com.britetec.spark.activities.ForgetPasswordActivity target) {
    target.tvCheckCode = null;
    target.etUserName = null;
    target.etCheckCode = null;
    target.etNewPsd = null;
    target.btConfrimPsd = null;
  }
}
