/*
 * Shows the answers to one question in a NoScrollListView built in code, loaded through AnswerHttp
 * for the question id. onCreateView fills in id and isOwn from the arguments when needed, creates
 * http and starts the first request. Results come back through onRequestSuccess: code 0 puts the
 * answers into a new AnswersAdapter, and code 2 shows a toast and reloads. Only the question's
 * owner sees a per-row button that calls setBest with that answer's id. Because http is created in
 * onCreateView, refresh and the row clicks need the view to exist first.
 */
package com.britetec.spark.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britetec.baselibrary.widget.NoScrollListView;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.entity.Answer;
import com.britetec.spark.http.AnswerHttp;

import java.util.List;

/**
 * id and isOwn arrive through the constructor, which also keeps them in the arguments Bundle. The
 * no-arg constructor is the one the system uses to recreate the fragment; onCreateView then reads
 * them back from the arguments.
 */
@SuppressLint("ValidFragment")
public class QuestionDetailAnswerFragment extends BaseFragment {
	private String id;
	/**
	 * Null until onCreateView runs, so calling refresh before then throws NullPointerException.
	 */
	private AnswerHttp http;
	private boolean isOwn;// 本人是否是该问题的拥有者
	private List<Answer> answers;
	private NoScrollListView listView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// No layout is inflated, and the list itself is the returned view, filling its parent.
		listView = new NoScrollListView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(params);
		// With the two-arg constructor the fields are already set. After recreation id is null, so
		// both values come from the arguments; if there are no arguments either, a null id is
		// passed on.
		if (id == null && getArguments() != null) {
			id = getArguments().getString("id");
			isOwn = getArguments().getBoolean("isOwn");
		}
		// A new AnswerHttp is made for each created view, with this fragment receiving its results
		// in onRequestSuccess.
		http = new AnswerHttp(getContext(), this, id);
		http.firstRequest();
		return listView;
	}

	public QuestionDetailAnswerFragment() {
	}

	public QuestionDetailAnswerFragment(String id, boolean isOwn) {
		this.id = id;
		this.isOwn = isOwn;
		Bundle args = new Bundle();
		args.putString("id", id);
		args.putBoolean("isOwn", isOwn);
		setArguments(args);
	}

	public void refresh() {
		http.firstRequest();
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Any other request code is ignored.
		switch (requestCode) {
		case 0:
			answers = http.getAnswers();
			// Each load builds a fresh adapter instead of updating the old one, taking the current
			// isOwn.
			listView.setAdapter(new AnswersAdapter(answers, isOwn));
			break;
		case 2:
			Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
			// Reloading redraws every row, so the best-answer style matches the new state.
			http.firstRequest();
			break;
		}
	}

	class AnswersAdapter extends BaseAdapter {
		private List<Answer> answers;
		private boolean isOwn;

		public AnswersAdapter(List<Answer> answers, boolean isOwn) {
			this.answers = answers;
			this.isOwn = isOwn;
		}

		@Override
		public int getCount() {
			// The list handed in must not be null, or this throws.
			return answers.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A view is inflated only when there is none to reuse, and its holder is stored in the
			// tag so recycled rows skip the findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.question_detail_answer_list_item2, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final Answer answer = answers.get(position);
			// For example, user name "a" and create time "b" show as "a b".
			viewHolder.time.setText(answer.getUserName() + " " + answer.getCreatetime());
			viewHolder.content.setText(answer.getContent());

			// 1 marks the best answer; any other value gets the unadopted style and the adopt
			// text.
			if (answer.getIsBestAnswer() == 1) {
				viewHolder.btn_isbest.setBackgroundResource(R.drawable.shape_orange_corner);
				viewHolder.btn_isbest.setTextColor(Color.WHITE);
				viewHolder.btn_isbest.setText("取消最佳答案");
			} else {
				viewHolder.btn_isbest.setBackgroundResource(R.drawable.shape_orange_whit_corner);
				viewHolder.btn_isbest.setTextColor(getResources().getColor(R.color.head_bg));
				viewHolder.btn_isbest.setText("采纳最佳答案");
			}
			// The click listener goes on the dianzanBtn container, not on btn_isbest, and both
			// adopting and cancelling go through the same setBest call.
			if (isOwn) {
				viewHolder.dianzanBtn.setVisibility(View.VISIBLE);
				viewHolder.dianzanBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// answer is final, so each listener captures its own row. Since the
						// listener is set again on every bind, a recycled row never keeps an old
						// answer id.
						http.setBest(answer.getId());
					}
				});
			} else {
				viewHolder.dianzanBtn.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView time, content, btn_isbest;
			ImageView dianzan_box;
			LinearLayout dianzanBtn;

			/**
			 * The casts assume the layout's view types and throw ClassCastException otherwise.
			 */
			ViewHolder(View view) {
				time = (TextView) view.findViewById(R.id.time);
				content = (TextView) view.findViewById(R.id.content);
				dianzan_box = (ImageView) view.findViewById(R.id.zan_box);
				dianzanBtn = (LinearLayout) view.findViewById(R.id.dianzanBtn);
				btn_isbest = (TextView) view.findViewById(R.id.btn_isbest);
			}
		}

	}

}
