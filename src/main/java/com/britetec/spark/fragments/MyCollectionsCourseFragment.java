/*
 * Lists the entries CourseHttp.requestMyFavorCourse returns and opens WeiKeDetailActivity with the
 * whole list and the tapped position. A request is sent only while LoginUtil.checkLogin() is true,
 * on each new view and on refresh; the answer with code 1 stops the spinner and fills the adapter.
 * There is no paging.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britetec.spark.activities.WeiKeDetailActivity;
import com.britetec.spark.adapter.MyCollectionCourseAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.Ke;
import com.britetec.spark.http.CourseHttp;
import com.britetec.spark.utils.LoginUtil;

import java.io.Serializable;

public class MyCollectionsCourseFragment extends BaseLoadMoreListFragment {

    private MyCollectionCourseAdapter myCollectionCourseAdapter;
    /**
     * Makes only the first logged-in view show the spinner; later new views request quietly.
     */
    private boolean isFirstLoad = true;
    private CourseHttp http;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myCollectionCourseAdapter = new MyCollectionCourseAdapter(this);
        http = new CourseHttp(getContext(), this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 1) {
            swipeRefreshLayout.setRefreshing(false);
            myCollectionCourseAdapter.setKes(http.getKes());
        }
    }

    @Override
    public void onViewCreated(View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logged out, a view gets neither spinner nor request, and the adapter keeps whatever it
        // held.
        if (isFirstLoad && LoginUtil.checkLogin()) {
            swipeRefreshLayout.setRefreshing(true);
            isFirstLoad = false;
        }
        if (LoginUtil.checkLogin())
            http.requestMyFavorCourse();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return myCollectionCourseAdapter;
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
        if (LoginUtil.checkLogin())
            http.requestMyFavorCourse();
        else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        Ke ke = http.getKes().get(position);
        Intent intent = new Intent(getContext(), WeiKeDetailActivity.class);
        // The cast needs CourseHttp's list to be a Serializable implementation; the whole list is
        // sent, not just the tapped entry.
        intent.putExtra("keList", (Serializable) http.getKes());
        intent.putExtra("position", position);

        startActivity(intent);
    }

}
