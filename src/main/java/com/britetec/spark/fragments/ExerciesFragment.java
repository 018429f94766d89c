/*
 * Fills the base list fragment with Lian items from TuijianHttp and always passes 2 as the request
 * argument. A first request starts when the view is created and again on pull-to-refresh. loadMore
 * raises pageIndex and asks for the next page while the helper reports more. The adapter is
 * refilled from the helper's list only when request code 1 succeeds, and a tap hands that whole
 * list and the position to LianDetailActivity.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britetec.spark.activities.LianDetailActivity;
import com.britetec.spark.adapter.LianAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.http.TuijianHttp;

import java.io.Serializable;

/**
 * 推荐练习: the paged recommended exercise list (type 2); tap opens the exercise pager.
 */
public class ExerciesFragment extends BaseLoadMoreListFragment {
    private TuijianHttp http;
    private LianAdapter lianAdapter;
    int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        http = new TuijianHttp(getContext(), this);
        lianAdapter = new LianAdapter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Empties the adapter first so a recreated view shows no old rows before the new first
        // page arrives.
        lianAdapter.setLians(null);
        pageIndex = 1;
        http.firstRequest(2);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only request code 1 refills the adapter and stops the spinner; other codes get the base
        // class handling alone.
        if (requestCode == 1) {
            swipeRefreshLayout.setRefreshing(false);
            lianAdapter.setLians(http.getLianList());
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return lianAdapter;
    }

    @Override
    public boolean haveMore() {
        return http.isCanLoadMore();
    }

    @Override
    public void loadMore() {
        // Raised before the call, so the first loadMore asks for page 2.
        pageIndex++;
        http.loadMore(2, pageIndex);
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        http.firstRequest(2);
    }

    @Override
    public void onItemClick(int position) {
        if (position >= 0) {
            Intent intent = new Intent(getContext(), LianDetailActivity.class);
            // The whole list goes as one Serializable extra, so the detail screen can page through
            // it starting at position.
            intent.putExtra("lianList", (Serializable) http.getLianList());
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }
}
