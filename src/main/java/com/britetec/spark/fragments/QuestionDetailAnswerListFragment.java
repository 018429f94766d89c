/*
 * Lists the answers to one question in the load-more list base class, paging through AnswerHttp.
 * onCreate restores id and isOwn, builds http and the adapter, and requests the first page.
 * Request code 0 stops the spinner and hands http's answers to the adapter. loadMore asks for the
 * next page, and haveMore follows http's flag.
 */
package com.britetec.spark.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.britetec.spark.adapter.QuestionDetailAnswerListAdapter;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.http.AnswerHttp;

public class QuestionDetailAnswerListFragment extends BaseLoadMoreListFragment {
	private AnswerHttp http;

	private QuestionDetailAnswerListAdapter mAdapter;
	private boolean isOwn;// 本人是否是问题的拥有者
	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// id is null only when the system recreated the fragment instead of newInstance creating
		// it.
		if (id == null && getArguments() != null) {
			id = getArguments().getString("id");
			isOwn = getArguments().getBoolean("isOwn");
		}
		http = new AnswerHttp(getContext(), this, id);
		// The adapter exists before the request starts, so getAdapter and the result callback both
		// find it.
		mAdapter = new QuestionDetailAnswerListAdapter(this, isOwn);

		http.firstRequest();
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		switch (requestCode) {
			case 0:
				// Every other request code is ignored.
				swipeRefreshLayout.setRefreshing(false);
				mAdapter.setAnswers(http.getAnswers());
				break;
		}
	}

	/**
	 * The fields are set directly and kept in the arguments, which onCreate reads back when the
	 * system has recreated the fragment. onCreate builds http and the adapter from them.
	 */
	public static QuestionDetailAnswerListFragment newInstance(String id, boolean isOwn) {
		QuestionDetailAnswerListFragment fragment = new QuestionDetailAnswerListFragment();
		fragment.id = id;
		fragment.isOwn = isOwn;
		Bundle args = new Bundle();
		args.putString("id", id);
		args.putBoolean("isOwn", isOwn);
		fragment.setArguments(args);
		return fragment;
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
		// The spinner turns on here and is turned off by the next code 0 result.
		http.nextPage();
		swipeRefreshLayout.setRefreshing(true);
	}

	@Override
	public void refresh() {
		http.firstRequest();
	}

	@Override
	public void onItemClick(int position) {
	}
}
