/*
 * Lists the ErrorBook entries for one id from MyErrorBookHttp, requesting them on every onResume
 * and on refresh. onViewCreated only starts the spinner; the answer with code 1 stops it and fills
 * MyErrorBookListAdapter. A tap opens LianDetailActivity with a one-item list built from the
 * entry's emdetail. The id comes from newInstance and is kept in the arguments for recreation.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britetec.spark.activities.LianDetailActivity;
import com.britetec.spark.adapter.MyErrorBookListAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.ErrorBook;
import com.britetec.spark.entity.Lian;
import com.britetec.spark.http.MyErrorBookHttp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyErrorBookListFragment extends BaseLoadMoreListFragment {

    private MyErrorBookListAdapter myErrorBookListAdapter;
    private MyErrorBookHttp http;
    /**
     * Set through newInstance, or read back from the arguments in onCreate when the system has
     * recreated the fragment, and passed unchanged to every list request.
     */
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When newInstance set the field, the arguments are not read; they matter only after the
        // system recreates the fragment.
        if (id == null && getArguments() != null) {
            id = getArguments().getString("id");
        }
        myErrorBookListAdapter = new MyErrorBookListAdapter(this);
        http = new MyErrorBookHttp(getContext(), this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 1) {
            swipeRefreshLayout.setRefreshing(false);
            myErrorBookListAdapter.setErrorBooks(http.getErrorBooks());
        }
    }

    @Override
    public void onViewCreated(View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the spinner starts here; the request follows in onResume, which runs after the view
        // exists.
        swipeRefreshLayout.setRefreshing(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume, such as on returning from LianDetailActivity, so the list is
        // reloaded each time the page shows.
        http.requestErrorBookList(id);
    }

    public static MyErrorBookListFragment newInstance(String id) {
        MyErrorBookListFragment myErrorBookListFragment = new MyErrorBookListFragment();
        myErrorBookListFragment.id = id;
        Bundle args = new Bundle();
        // Keeping the id in the arguments is what lets onCreate restore it after recreation.
        args.putString("id", id);
        myErrorBookListFragment.setArguments(args);
        return myErrorBookListFragment;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return myErrorBookListAdapter;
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
        http.requestErrorBookList(id);
    }

    @Override
    public void onItemClick(int position) {
        ErrorBook errorBook = http.getErrorBooks().get(position);
        Lian lian = errorBook.getEmdetail();
        // Wraps the single Lian in a list so LianDetailActivity gets the same extras as from a
        // full list; position 0 points at that one item.
        List<Lian> lians = new ArrayList<>();
        lians.add(lian);
        Intent intent = new Intent(getContext(), LianDetailActivity.class);
        intent.putExtra("lianList", (Serializable) lians);
        intent.putExtra("position", 0);
        startActivity(intent);

    }

}
