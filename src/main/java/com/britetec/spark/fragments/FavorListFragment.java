/*
 * Shows the favourites stored under one catalogue for a given type and opens the matching detail
 * screen on tap. onRequestSuccess with code 1 stops the refresh spinner and gives the results to
 * the adapter. refresh resends the same request, and paging is off.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britetec.spark.Constant;
import com.britetec.spark.activities.KnowledgeDetailActivity;
import com.britetec.spark.activities.LianDetailActivity;
import com.britetec.spark.adapter.FavorListAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.Knowledge;
import com.britetec.spark.entity.Lian;
import com.britetec.spark.http.MyFavorHttp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavorListFragment extends BaseLoadMoreListFragment {
    private FavorListAdapter favorListAdapter;
    private MyFavorHttp http;
    private String catalogId;
    // 0: lian, 1: knowledge
    private int type;
    //是否第一次刷新
    private boolean isFirstLoad = false;

    /**
     * type and catalogId are set on the fields and kept in the arguments, which onCreate reads
     * back when the system has recreated the fragment. onCreate sends the request with them.
     */
    public static FavorListFragment newInstance(int type, String catelogId) {
        FavorListFragment favorListFragment = new FavorListFragment();
        favorListFragment.type = type;
        favorListFragment.catalogId = catelogId;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("catalogId", catelogId);
        favorListFragment.setArguments(args);
        return favorListFragment;
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 1 answers the favourite-list request; the base class still receives every code
        // first.
        if (requestCode == 1) {
            swipeRefreshLayout.setRefreshing(false);
            favorListAdapter.setFavors(http.getFavors());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (catalogId == null && getArguments() != null) {
            type = getArguments().getInt("type");
            catalogId = getArguments().getString("catalogId");
        }
        favorListAdapter = new FavorListAdapter(this);
        http = new MyFavorHttp(getContext(), this);
        // type and catalogId must be known here, since the first request is sent before any view
        // exists.
        http.requestFavorList(type, catalogId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstLoad) {
            swipeRefreshLayout.setRefreshing(true);
            isFirstLoad = false;
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return favorListAdapter;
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
        http.requestFavorList(type, catalogId);
    }

    @Override
    public void onItemClick(int position) {
        // For FAVOR_TYPE_LIAN, only the tapped favourite's emdetail is sent, as a one-element
        // list. The extra named position still carries the row's index in the favourites list.
        if (type == Constant.FAVOR_TYPE_LIAN) {
            List<Lian> lians = new ArrayList<>();
            Lian lian = http.getFavors().get(position).getEmdetail();
            lians.add(lian);
            Intent intent = new Intent(getContext(), LianDetailActivity.class);
            intent.putExtra("lianList", (Serializable) lians);
            intent.putExtra("position", position);
            startActivity(intent);
        }

        // These are separate ifs, so a type equal to neither constant opens nothing. Here position
        // is 0, the index within the one-element list, and the favourite's labels go out as the
        // extra named index.
        if (type == Constant.FAVOR_TYPE_KNOWLEDGE) {
            List<Knowledge> knowledges = new ArrayList<>();
            knowledges.add(http.getFavors().get(position).getKmdetail());
            Intent intent = new Intent(getContext(), KnowledgeDetailActivity.class);
            intent.putExtra("knowledgeList", (Serializable) knowledges);
            intent.putExtra("index", http.getFavors().get(position).getLabels());
            intent.putExtra("position", 0);
            startActivity(intent);
        }
    }
}
