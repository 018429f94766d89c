/*
 * Binds the recycler view, seek bar and player layout of the scan-result screen to the activity's
 * fields, and clears them again. inject must run after the activity's layout is set, and reset
 * nulls the same three fields that inject assigns.
 */
package com.britetec.spark.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.britetec.spark.R;

public class TingScanResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.britetec.spark.activities.TingScanResultActivity target, Object source) {
    View view;
    // findRequiredView gets the field name so that a missing view id reports which field failed.
    // Each view it finds is then cast to that field's declared type.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.playerLayout, "field 'playerLayout'");
    target.playerLayout = (LinearLayout) view;
  }

  public static void reset(com.britetec.spark.activities.TingScanResultActivity target) {
    target.recyclerView = null;
    target.seekBar = null;
    target.playerLayout = null;
  }
}
