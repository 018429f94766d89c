/*
 * Binds the six annotated view fields of HomeActivity and later clears them. inject looks each
 * view up by resource ID through the finder, which fails with the given field description when the
 * view is absent, then casts it to the field's type and assigns it; reset sets the same six fields
 * back to null.
 */
package com.britetec.spark.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.britetec.baselibrary.widget.NoScrollListView;
import com.britetec.spark.R;

public class HomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
    View view;
    // Each lookup pairs an ID with the field it fills; the tuijianlist ID fills the field named
    // listView, so the message names that field rather than the ID.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.bottomImageLeft, "field 'bottomImageLeft'");
    target.bottomImageLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bottomImageRight, "field 'bottomImageRight'");
    target.bottomImageRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.drawLayout, "field 'drawLayout'");
    target.drawLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.btn_tuijian, "field 'btn_tuijian'");
    target.btn_tuijian = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tuijianlist, "field 'listView'");
    target.listView = (NoScrollListView) view;
  }

  public static void reset(HomeActivity target) {
    target.recyclerView = null;
    target.bottomImageLeft = null;
    target.bottomImageRight = null;
    target.drawLayout = null;
    target.btn_tuijian = null;
    target.listView = null;
  }
}
