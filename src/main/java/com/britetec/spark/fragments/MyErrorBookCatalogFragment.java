/*
 * Shows error-book catalogs from MyErrorBookHttp as a single unpaged list. The request fires when
 * the view is created and on refresh. Success with code 0 stops the spinner and hands the catalogs
 * to the adapter. haveMore always returns false and loadMore is empty, so no further pages are
 * fetched, and a tap passes the chosen catalog object to MyErrorBookListActivity.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britetec.spark.activities.MyErrorBookListActivity;
import com.britetec.spark.adapter.MyErrorBookCatalogAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.http.MyErrorBookHttp;

/**
 * Error-book catalogs ("共错N个"), all in one request; tap opens that catalog's questions.
 */
public class MyErrorBookCatalogFragment extends BaseLoadMoreListFragment {
    private MyErrorBookCatalogAdapter adapter;
    private MyErrorBookHttp http;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MyErrorBookCatalogAdapter(this);
        http = new MyErrorBookHttp(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike the paged lists, the adapter is not cleared first, so old catalogs stay visible
        // until the response replaces them.
        http.requestCatalog();
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            swipeRefreshLayout.setRefreshing(false);
            adapter.setCatalogs(http.getCatalogs());
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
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
        http.requestCatalog();
    }

    @Override
    public void onItemClick(int position) {
        if (position >= 0) {
            Intent intent = new Intent(getActivity(), MyErrorBookListActivity.class);
            // The catalog goes as an extra by itself, so its type must be one that Intent.putExtra
            // accepts, such as Serializable or Parcelable.
            intent.putExtra("catalog", http.getCatalogs().get(position));
            startActivity(intent);
        }
    }
}
