/*
 * Shows the knowledge list from TuijianHttp and always passes 1 as the request argument. Rows go
 * through XueBottomListAdapter, wrapped in a ListAdapterWrapper that also receives this fragment.
 * The first request runs on view creation and on refresh, and later pages follow by pageIndex
 * while the helper reports more. Only request code 0 refills the inner adapter. A tap sends the
 * full list, the tapped item's name and its position to KnowledgeDetailActivity.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britetec.spark.activities.KnowledgeDetailActivity;
import com.britetec.spark.adapter.ListAdapterWrapper;
import com.britetec.spark.adapter.XueBottomListAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.http.TuijianHttp;

import java.io.Serializable;

/**
 * 推荐知识点: the paged recommended knowledge list (type 1); tap opens the detail pager.
 */
public class KnowledgeListFragment extends BaseLoadMoreListFragment {
    private TuijianHttp http;
    private XueBottomListAdapter xueBottomListAdapter;
    private ListAdapterWrapper adapter;
    int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        http = new TuijianHttp(getContext(), this);
        xueBottomListAdapter = new XueBottomListAdapter(getContext());
        // getAdapter returns the wrapper, but data is set on the inner adapter, so the inner one
        // is the one to refill.
        adapter = new ListAdapterWrapper(xueBottomListAdapter, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the inner adapter so no old rows show while the first page loads.
        xueBottomListAdapter.setKnowledges(null);
        pageIndex = 1;
        http.firstRequest(1);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            swipeRefreshLayout.setRefreshing(false);
            xueBottomListAdapter.setKnowledges(http.getKnowledgeList());
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean haveMore() {
        return http.isCanLoadMore();
    }

    @Override
    public void loadMore() {
        // Raised first, so with pageIndex starting at 1 the first loadMore requests page 2.
        pageIndex++;
        http.loadMore(1, pageIndex);
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        http.firstRequest(1);
    }

    @Override
    public void onItemClick(int position) {
        if (position >= 0) {
            Intent intent = new Intent(getContext(), KnowledgeDetailActivity.class);
            intent.putExtra("knowledgeList", (Serializable) http.getKnowledgeList());
            // position must fall inside the helper's current list, which is the list the inner
            // adapter was last given.
            intent.putExtra("index", http.getKnowledgeList().get(position).getName());
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }
}
