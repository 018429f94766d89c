package com.britetec.spark.fragments;

import android.annotation.SuppressLint;

/**
 * Recommended listening: ListenFragment with the given flag (true: the single item of
 * TingliListActivity, false: the paged list). The host activity holds the player bar.
 */
@SuppressLint("ValidFragment")
public class ListenFragmentGroup extends ListenFragment {

    public ListenFragmentGroup() {
    }

    public ListenFragmentGroup(boolean isfromHome) {
        super(isfromHome);
    }
}
