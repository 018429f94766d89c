/*
 * Binds the three view fields of a XueEnglishFragment by looking each id up as a required view
 * through ButterKnife's Finder and casting it to the field's type, and reset sets the same three
 * fields back to null.
 */
package com.britetec.spark.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class XueEnglishFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.fragments.XueEnglishFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wheelView1, "field 'wheelView1'");
    target.wheelView1 = (com.britetec.spark.widgets.CatalogWheelView) view;
    view = finder.findRequiredView(source, R.id.wheelView2, "field 'wheelView2'");
    target.wheelView2 = (com.britetec.spark.widgets.CatalogWheelView) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (android.widget.ListView) view;
  }

  public static void reset(com.britetec.spark.fragments.XueEnglishFragment target) {
    target.wheelView1 = null;
    target.wheelView2 = null;
    target.listView = null;
  }
}
