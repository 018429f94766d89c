/*
 * Lists the user's favourite catalogues of type FAVOR_TYPE_KNOWLEDGE and opens FavorListActivity
 * for the tapped one, with that type attached. The request goes out in onCreate, and refresh
 * repeats it. onRequestSuccess with code 0 stops the refresh spinner and passes the catalogues to
 * the adapter. haveMore always returns false, so no further pages are requested.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britetec.spark.Constant;
import com.britetec.spark.activities.FavorListActivity;
import com.britetec.spark.adapter.MyCollectionAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.FavorCatalog;
import com.britetec.spark.http.MyFavorHttp;

public class FavorXueCatalogFragment extends BaseLoadMoreListFragment {
    private MyCollectionAdapter myCollectionAdapter;
    private MyFavorHttp http;
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myCollectionAdapter = new MyCollectionAdapter(this);
        http = new MyFavorHttp(getContext(), this);
        http.requestFavorCatalog(Constant.FAVOR_TYPE_KNOWLEDGE);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 is the catalogue request; other codes are left to the base class.
        if (requestCode == 0) {
            swipeRefreshLayout.setRefreshing(false);
            myCollectionAdapter.setFavorCatalogs(http.getFavorCatalogs());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defers wholly to the base layout, which supplies the swipeRefreshLayout used below.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner is shown only for the first view, matching the request sent in onCreate;
        // later rebuilt views skip it.
        if (isFirstLoad) {
            isFirstLoad = false;
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return myCollectionAdapter;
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
        http.requestFavorCatalog(Constant.FAVOR_TYPE_KNOWLEDGE);
    }

    @Override
    public void onItemClick(int position) {
        // position must index the list last passed to the adapter, which is the one the http
        // object returns.
        FavorCatalog favorCatalog = http.getFavorCatalogs().get(position);
        Intent intent = new Intent(getActivity(), FavorListActivity.class);
        intent.putExtra("favorCatalog", favorCatalog);
        intent.putExtra("type", Constant.FAVOR_TYPE_KNOWLEDGE);
        startActivity(intent);
    }
}
