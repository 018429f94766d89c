/*
 * Shows a single, non-paged list for the sub-item currently selected in XueFragment or
 * XueEnglishFragment, read from their static currentXueSub2 and childTitle fields. onCreate picks
 * which of the two sources to read through flag. onViewCreated requests the list only when the
 * selected id differs from lastId, while refresh always requests it. LianHttp holds the answer:
 * onRequestSuccess hands it to LianAdapter and shows or hides the no-data layout, and onItemClick
 * sends that same list with the tapped position to LianDetailActivity. isLoadFinish lets a
 * recreated view rebuild the empty state without a new request.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britetec.spark.R;
import com.britetec.spark.activities.LianDetailActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.adapter.LianAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.http.LianHttp;

import java.io.Serializable;

/**
 * 练列表页面
 */
public class LianListFragment extends BaseLoadMoreListFragment {

    /**
     * Created in onCreate rather than with the view, so its rows survive a view being destroyed
     * and recreated.
     */
    private LianAdapter lianAdapter;
    private LianHttp http;
    /**
     * Selects the data source: 0 reads XueFragment's statics, 1 reads XueEnglishFragment's. It
     * stays 0 when the host is not XueLianKeTingActivity, and then onResume sets no header.
     */
    private int flag;
    /**
     * Set by the first answer, success or failure, and never cleared; onViewCreated judges the
     * empty state only once it is true.
     */
    private boolean isLoadFinish = false;
    /**
     * Id of the sub-item last requested; it starts empty so the first selected id differs from it.
     * For example, selecting "12" with lastId "" requests, and a later new view while "12" is
     * still selected does not.
     */
    private String lastId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lianAdapter = new LianAdapter(this);
        // This fragment is the callback, so LianHttp's answers arrive in onRequestSuccess and
        // onRequestFaild.
        http = new LianHttp(getContext(), this);
        //第几个fragment
        if (getActivity() instanceof XueLianKeTingActivity) {
            // Read once at creation; a later change of the host's flag is not seen by this
            // instance.
            flag = ((XueLianKeTingActivity) getActivity()).getFlag();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header follows the static childTitle, which may have
        // changed while the fragment was hidden.
        switch (flag) {
            case XueLianKeTingActivity.FLAG_COMMON: {
                //获取XueFragment中静态字段childTitle
                if (flag == XueLianKeTingActivity.FLAG_COMMON && getActivity() instanceof XueLianKeTingActivity) {
                    ((XueLianKeTingActivity) getActivity()).setHeadTitle(XueFragment.childTitle);
                }
                break;
            }
            case XueLianKeTingActivity.FLAG_ENGLISH: {
                //获取XueEnglishFragment中静态字段childTitle
                if (flag == XueLianKeTingActivity.FLAG_ENGLISH) {
                    ((XueLianKeTingActivity) getActivity()).setHeadTitle(XueEnglishFragment.childTitle);
                }
                break;
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //刷新
        switch (flag) {
            //获取XueFragment中静态字段currentXueSub2
            case XueLianKeTingActivity.FLAG_COMMON: {
                // Skips the request when nothing is selected or when this sub-item's list is
                // already held, so coming back to the page reuses the list.
                if (XueFragment.currentXueSub2 != null && !XueFragment.currentXueSub2.getId().equals(lastId)) {
                    // Clears the previous sub-item's rows so they are not shown while the new list
                    // loads.
                    lianAdapter.setLians(null);
                    http.request(XueFragment.currentXueSub2.getId());
                    lastId = XueFragment.currentXueSub2.getId();
                    // Null-checked because the refresh layout comes from the base class.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }
                break;
            }
            //获取XueEnglishFragment中静态字段currentXueSub2
            case XueLianKeTingActivity.FLAG_ENGLISH: {
                if (XueEnglishFragment.currentXueSub2 != null && !XueEnglishFragment.currentXueSub2.getId().equals(lastId)) {
                    lianAdapter.setLians(null);
                    http.request(XueEnglishFragment.currentXueSub2.getId());
                    lastId = XueEnglishFragment.currentXueSub2.getId();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }
            }
            break;
        }


        // Covers a view recreated after the answer arrived: onRequestSuccess will not run again,
        // so the empty state is rebuilt from the list LianHttp still holds.
        if (isLoadFinish) {
            //无数据提示
            if (http.getLians() == null || http.getLians().size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataImage.setImageResource(R.drawable.no_lian_data);
                noDataNotice.setText("还没有练习题噢，到其他章去转转吧");
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only request code 0 is handled; other codes are ignored here.
        if (requestCode == 0) {
            isLoadFinish = true;
            swipeRefreshLayout.setRefreshing(false);
            lianAdapter.setLians(http.getLians());
            //无数据提示
            if (http.getLians() == null || http.getLians().size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataImage.setImageResource(R.drawable.no_lian_data);
                noDataNotice.setText("还没有练习题噢，到其他章去转转吧");
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
        // Marks loading finished even on failure, so a later new view shows the no-data state when
        // no list is held.
        isLoadFinish = true;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return lianAdapter;
    }

    @Override
    public boolean haveMore() {
        // The whole list comes in one answer, so paging is off and loadMore is left empty.
        return false;
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void refresh() {
        // Unlike onViewCreated, this always requests again, even when the id is unchanged. With no
        // sub-item selected yet there is nothing to request, so only the spinner is stopped.
        if ((flag == XueLianKeTingActivity.FLAG_COMMON ? XueFragment.currentXueSub2 : XueEnglishFragment.currentXueSub2) == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        switch (flag) {
            //获取XueFragment中静态字段currentXueSub2
            case XueLianKeTingActivity.FLAG_COMMON: {
                lianAdapter.setLians(null);
                http.request(XueFragment.currentXueSub2.getId());
                // Updating lastId stops the next new view from repeating this request for the same
                // id.
                lastId = XueFragment.currentXueSub2.getId();
                break;
            }
            //获取XueEnglishFragment中静态字段currentXueSub2
            case XueLianKeTingActivity.FLAG_ENGLISH: {
                lianAdapter.setLians(null);
                http.request(XueEnglishFragment.currentXueSub2.getId());
                lastId = XueEnglishFragment.currentXueSub2.getId();
                break;
            }
        }

    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getContext(), LianDetailActivity.class);
        // The cast needs LianHttp's list to be a Serializable implementation; the detail screen
        // gets the full list plus the tapped position, not just one item.
        intent.putExtra("lianList", (Serializable) http.getLians());
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
