/*
 * Shows the list from MallHttp in a grid and opens the tapped entry's url, titled with its name,
 * in ProgressWebViewActivity. Each new view and each refresh requests the full list; the answer
 * with code 0 stops the spinner and hands the list to MallGridAdapter, and taps index the same
 * list held by MallHttp. There is no paging.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britetec.spark.activities.ProgressWebViewActivity;
import com.britetec.spark.adapter.MallGridAdapter;
import com.britetec.spark.base.BaseLoadMoreGridFragment;
import com.britetec.spark.entity.Mall;
import com.britetec.spark.http.MallHttp;

public class MallGridFragment extends BaseLoadMoreGridFragment {

    private MallHttp mallHttp;
    private MallGridAdapter mallGridAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs before the base class builds the grid view.
        setColumn(3);
        mallGridAdapter = new MallGridAdapter(this);
        mallHttp = new MallHttp(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view requests the list, so the spinner started here is stopped by its answer.
        mallHttp.request();
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Other request codes are ignored here.
        if (requestCode == 0) {
            swipeRefreshLayout.setRefreshing(false);
            mallGridAdapter.setMalls(mallHttp.getMalls());
        }

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mallGridAdapter;
    }

    @Override
    public boolean haveMore() {
        return false;
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void refresh() {
        // Requests the full list again; its answer stops the spinner through onRequestSuccess.
        mallHttp.request();
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes MallHttp's list, the same list the adapter shows.
        Mall mall = mallHttp.getMalls().get(position);

        Intent intent = new Intent(getContext(), ProgressWebViewActivity.class);
        intent.putExtra("title", mall.getName());
        intent.putExtra("url", mall.getUrl());
        startActivity(intent);

    }
}
