/*
 * Shows one user's questions in the load-more list base class, loaded through MyCommunityListHttp.
 * The userId "noLogin" means no request and no spinner. The list reloads on every onResume, and
 * the spinner shown in onViewCreated stops when code 0 arrives. A tap opens QuestionDetailActivity
 * with that question.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britetec.spark.activities.QuestionDetailActivity;
import com.britetec.spark.adapter.MyCommunityListAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.http.MyCommunityListHttp;

import java.io.Serializable;

public class QuestionListFragment extends BaseLoadMoreListFragment {
    private MyCommunityListHttp http;

    private MyCommunityListAdapter mAdapter;
    /**
     * Set only by newInstance and not stored in the arguments.
     */
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new MyCommunityListAdapter(this);
        // http is tied to the userId present at creation.
        http = new MyCommunityListHttp(getContext(), this, userId);
    }

    public void onResume() {
        super.onResume();
        // Runs on first display and again on each return, for example coming back from the detail
        // screen, so the list is always reloaded.
        if (!"noLogin".equals(userId)) {
            http.firstRequest();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        switch (requestCode) {
            case 0:
                swipeRefreshLayout.setRefreshing(false);
                mAdapter.setQuestions(http.getQuestions());
                break;
        }
    }

    public static QuestionListFragment newInstance(String userId) {
        QuestionListFragment fragment = new QuestionListFragment();
        fragment.userId = userId;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner appears only when onResume is going to send a request.
        if (!"noLogin".equals(userId)) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public boolean haveMore() {
        return http.isHasMore();
    }

    @Override
    public void loadMore() {
        http.nextPage();
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void refresh() {
        http.firstRequest();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getContext(), QuestionDetailActivity.class);
        // Any exception, such as a bad position or an entity that is not Serializable, is
        // swallowed and nothing opens.
        try {
            intent.putExtra("question", (Serializable) http.getQuestions().get(position));
            intent.putExtra("id", http.getQuestions().get(position).getId());
            // isopen is true for every status except 1, so status 0 or 2 both give true.
            intent.putExtra("isopen", http.getQuestions().get(position).getStatus() != 1);
            startActivity(intent);
        } catch (Exception e) {
        }
    }
}
