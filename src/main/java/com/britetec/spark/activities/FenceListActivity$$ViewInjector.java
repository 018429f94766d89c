/*
 * Binds FenceListActivity's listView and okBtn fields to the views with matching ids during
 * ButterKnife.inject, and sets them back to null in reset. Both lookups are required, so a layout
 * lacking either id fails the binding.
 */
package com.britetec.spark.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class FenceListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.activities.FenceListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.okBtn, "field 'okBtn'");
    target.okBtn = (Button) view;
  }

  public static void reset(com.britetec.spark.activities.FenceListActivity target) {
    target.listView = null;
    target.okBtn = null;
  }
}
