/*
 * Binds fourteen view fields of UserInfoActivity to views found by resource id, and later clears
 * them. inject looks up each id through the finder against the given source and casts the result
 * to the field's declared type. reset sets the same fields back to null. inject has to run before
 * the activity reads any of these fields.
 */
package com.britetec.spark.activities;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity$$ViewInjector {
  /**
   * ButterKnife's findRequiredView fails with an exception when the source has no view with that
   * id, and the quoted field name appears in its message.
   */
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.activities.UserInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    // Each cast must match the layout's widget type; a mismatch throws ClassCastException at this
    // point instead of later.
    target.header = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.etNickName, "field 'etNickName'");
    target.etNickName = (EditText) view;
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = (TextView) view;
    view = finder.findRequiredView(source, R.id.etAge, "field 'etAge'");
    target.etAge = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinnerProvince, "field 'spinnerProvince'");
    target.spinnerProvince = (AppCompatSpinner) view;
    view = finder.findRequiredView(source, R.id.spinnerCity, "field 'spinnerCity'");
    target.spinnerCity = (AppCompatSpinner) view;
    view = finder.findRequiredView(source, R.id.spinnerArea, "field 'spinnerArea'");
    target.spinnerArea = (AppCompatSpinner) view;
    view = finder.findRequiredView(source, R.id.provinceCityArea, "field 'provinceCityArea'");
    target.provinceCityArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.etSchool, "field 'etSchool'");
    target.etSchool = (EditText) view;
    view = finder.findRequiredView(source, R.id.etClass, "field 'etClass'");
    target.etClass = (EditText) view;
    view = finder.findRequiredView(source, R.id.radioChuzhong, "field 'radioChuzhong'");
    target.radioChuzhong = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radioGaozhong, "field 'radioGaozhong'");
    target.radioGaozhong = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.okBtn, "field 'okBtn'");
    target.okBtn = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject assigns, so the activity no longer refers to the bound
   * views after this call.
   */
  public static void reset(com.britetec.spark.activities.UserInfoActivity target) {
    target.header = null;
    target.etNickName = null;
    target.sex = null;
    target.etAge = null;
    target.spinnerProvince = null;
    target.spinnerCity = null;
    target.spinnerArea = null;
    target.provinceCityArea = null;
    target.etSchool = null;
    target.etClass = null;
    target.radioChuzhong = null;
    target.radioGaozhong = null;
    target.radioGroup = null;
    target.okBtn = null;
  }
}
