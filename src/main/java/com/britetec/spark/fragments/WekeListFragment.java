/*
 * Lists the courses of the currently selected sub-subject and opens the detail screen for a tapped
 * item. requestData uses the host activity's flag to pick the static selection from either
 * XueFragment or XueEnglishFragment, then asks CourseHttp for that selection's courses.
 * onRequestSuccess with code 0 stops the refresh spinner and hands the list to the adapter. No
 * further pages are reported, so pull-to-refresh and each view creation reload the whole list.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britetec.spark.activities.WeiKeDetailActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.adapter.WekeListAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.http.CourseHttp;

import java.io.Serializable;

public class WekeListFragment extends BaseLoadMoreListFragment {
    /**
     * 列表适配器
     */
    private WekeListAdapter wekeListAdapter;
    private CourseHttp http;
    /**
     * Only the first view creation shows the spinner. Later view recreations reload without it.
     */
    private boolean isFirstLoad = true;
    /**
     * Starts at 0 and keeps its last value when the host is not a XueLianKeTingActivity.
     */
    private int flag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wekeListAdapter = new WekeListAdapter(this);
        http = new CourseHttp(getContext(), this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            swipeRefreshLayout.setRefreshing(false);
            wekeListAdapter.setKes(http.getKes());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstLoad) {
            swipeRefreshLayout.setRefreshing(true);
            isFirstLoad = false;
        }
        requestData();
    }

    private void requestData() {
        if (getActivity() instanceof XueLianKeTingActivity) {
            flag = ((XueLianKeTingActivity) getActivity()).getFlag();
        }
        //数学的获取数据
        if (flag == XueLianKeTingActivity.FLAG_COMMON) {
            // No request is sent while no sub-subject is selected.
            if (XueFragment.currentXueSub2 != null) {
                http.requestAllCourse(XueFragment.currentXueSub2.getId());
            }


        } else if (flag == XueLianKeTingActivity.FLAG_ENGLISH) {
            //英语的获取数据
            if (XueEnglishFragment.currentXueSub2 != null) {
                http.requestAllCourse(XueEnglishFragment.currentXueSub2.getId());
            }
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return wekeListAdapter;
    }

    @Override
    public boolean haveMore() {
        // Reports that there are no further pages, and loadMore below is empty.
        return false;
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void refresh() {
        requestData();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getContext(), WeiKeDetailActivity.class);
        // Passes the whole list plus the tapped index to the detail screen. The cast requires the
        // list returned by getKes to be Serializable.
        intent.putExtra("keList", (Serializable) http.getKes());
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
