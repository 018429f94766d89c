package com.britetec.spark.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Grid twin of BaseLoadMoreListFragment, with setColumn columns (call it before the view is made).
 */
public abstract class BaseLoadMoreGridFragment extends BaseLoadMoreListFragment {
    private int column = 1;

    public void setColumn(int column) {
        this.column = column;
    }

    @Override
    LinearLayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), column);
    }
}
