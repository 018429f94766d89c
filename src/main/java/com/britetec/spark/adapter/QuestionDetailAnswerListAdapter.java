/*
 * Lists the answers to a question, each row showing author, time, text and a like mark. When the
 * adapter is built with isOwn true, each row also shows a like button. A tap on it sends an
 * AnswerDianzanHttp request for that answer, and only a successful reply flips the answer's isLike
 * value and redraws. A tap elsewhere on a row goes to the fragment's onItemClick with the row's
 * position.
 */
package com.britetec.spark.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.Answer;
import com.britetec.spark.http.AnswerDianzanHttp;

import java.util.List;

public class QuestionDetailAnswerListAdapter extends RecyclerView.Adapter {
    private List<Answer> answers;
    private BaseLoadMoreListFragment baseLoadMoreListFragment;
    /**
     * Null until the first like tap; each tap replaces it with a new helper.
     */
    private AnswerDianzanHttp http;
    /**
     * Fixed at construction and read only when a holder is built, so every row the adapter creates
     * gets the same button visibility.
     */
    private boolean isOwn;

    public QuestionDetailAnswerListAdapter(BaseLoadMoreListFragment baseLoadMoreListFragment, boolean isOwn) {
        this.baseLoadMoreListFragment = baseLoadMoreListFragment;
        this.isOwn = isOwn;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(baseLoadMoreListFragment.getContext()).inflate(
                R.layout.question_detail_answer_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Answer answer = answers.get(position);
        viewHolder.time.setText(answer.getUserName() + " " + answer.getCreatetime());
        viewHolder.content.setText(answer.getContent());
        // isLike 0 leaves the like box unselected and any other value selects it. Both branches
        // set the state, so a recycled row never keeps an old mark.
        if (answer.getIsLike() == 0) {
            viewHolder.dianzan_box.setSelected(false);
        } else {
            viewHolder.dianzan_box.setSelected(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return answers == null ? 0 : answers.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
         TextView content;
         ImageView dianzan_box;
         LinearLayout dianzanBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
            dianzan_box = (ImageView) itemView.findViewById(R.id.zan_box);
            dianzanBtn = (LinearLayout) itemView.findViewById(R.id.dianzanBtn);
            // Set once per holder rather than on each bind, since isOwn never changes after
            // construction.
            if (isOwn) {
                dianzanBtn.setVisibility(View.VISIBLE);
            } else {
                dianzanBtn.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() < 0) return;
                    baseLoadMoreListFragment.onItemClick(getAdapterPosition());
                }
            });
            // Each tap builds a new request helper and replaces the shared field. The like flag of
            // the answer tapped is toggled only after the request succeeds. A row with no current
            // position (-1) drops the tap.
            dianzanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() < 0) return;
                    // The answer is taken at tap time, so the callback below toggles the entry
                    // that was tapped even if rows move before the reply.
                    final Answer answer = answers.get(getAdapterPosition());
                    http = new AnswerDianzanHttp(baseLoadMoreListFragment.getContext(), new INetResult() {
                        @Override
                        public void onRequestSuccess(int requestCode) {
                            // Flips from the current value: 0 becomes 1 and any other value
                            // becomes 0.
                            if (answer.getIsLike() == 0) {
                                answer.setIsLike(1);
                            } else {
                                answer.setIsLike(0);
                            }
                            notifyDataSetChanged();
                        }

                        // Error, failure and no-connection replies do nothing, so the like mark
                        // keeps its old state and no message is shown.
                        @Override
                        public void onRequestError(int requestCode, String errorCode, String errorInfo) {

                        }

                        @Override
                        public void onRequestFaild(String errorNo, String errorMessage) {

                        }

                        @Override
                        public void onNoConnect() {

                        }
                    });
                    // Sends the answer's id; the flag itself changes only in onRequestSuccess
                    // above.
                    http.dianzan(answer.getId());
                }
            });
        }
    }
}
