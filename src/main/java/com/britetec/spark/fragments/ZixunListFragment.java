/*
 * Runs a paged news list: ZixunHttp fetches, zixuns holds the rows, and ZixunAdapter draws them
 * inside ListAdapterWrapper. Every request passes isTuijian and type as a decimal string, so both
 * must be set before onCreate builds the helper and adapter. The first page comes on view creation
 * and on refresh, and further pages follow by pageIndex while the helper allows. A tap sends that
 * row's newsId to ZixunDetailActivity.
 */
package com.britetec.spark.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britetec.spark.activities.ZixunDetailActivity;
import com.britetec.spark.adapter.ListAdapterWrapper;
import com.britetec.spark.adapter.ZixunAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.ZixunBean;
import com.britetec.spark.http.ZixunHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged news list: type 0 中考, 1 高考, or the recommended news when isTuijian. Tap opens the
 * article. type and isTuijian are set through the constructor, which also keeps them in the
 * arguments; onCreate reads them back when the system recreates the fragment with the no-arg one.
 */
@SuppressLint("ValidFragment")
public class ZixunListFragment extends BaseLoadMoreListFragment {
    private int type;
    private boolean isTuijian;
    private ZixunHttp http;
    /**
     * Created with the fragment and never replaced, so the adapter's reference stays valid across
     * refreshes.
     */
    private List<ZixunBean> zixuns = new ArrayList<ZixunBean>();
    private ZixunAdapter zixunAdapter;
    private ListAdapterWrapper adapter;
    int pageIndex = 1;

    public ZixunListFragment() {
    }

    public ZixunListFragment(int type, boolean isTuijian) {
        this.type = type;
        this.isTuijian = isTuijian;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("isTuijian", isTuijian);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Under the no-arg constructor there are no arguments, so type stays 0 and isTuijian stays
        // false.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            isTuijian = getArguments().getBoolean("isTuijian");
        }
        http = new ZixunHttp(getContext(), this);
        // ZixunAdapter keeps the list it is given, so this fragment owns the list and refills it.
        zixunAdapter = new ZixunAdapter(getContext(), type, zixuns);
        adapter = new ListAdapterWrapper(zixunAdapter, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared and notified together so the adapter never shows rows from an earlier view while
        // the first page loads.
        zixuns.clear();
        zixunAdapter.notifyDataSetChanged();
        pageIndex = 1;
        // String.valueOf turns type 1 into "1", the form ZixunHttp takes.
        http.requestFirst(isTuijian, String.valueOf(type));
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            swipeRefreshLayout.setRefreshing(false);
            zixuns.clear();
            // A null result leaves the list empty, and the adapter is still notified, so old rows
            // disappear.
            if (http.getZixunList() != null) {
                zixuns.addAll(http.getZixunList());
            }
            zixunAdapter.notifyDataSetChanged();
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
        pageIndex++;
        http.loadMore(isTuijian, String.valueOf(type), pageIndex);
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        http.requestFirst(isTuijian, String.valueOf(type));
    }

    @Override
    public void onItemClick(int position) {
        // Reads zixuns rather than the helper's list, so the newsId matches the row on screen.
        if (position >= 0) {
            startActivity(new Intent(getContext(), ZixunDetailActivity.class)
                    .putExtra("newsId", zixuns.get(position).getNewsId()));
        }
    }
}
