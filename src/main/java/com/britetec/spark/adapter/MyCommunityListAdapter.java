/*
 * Shows the signed-in user's community questions as rows. The question's author can add text to a
 * question or switch it open or closed through MycommunityHttp. onBindViewHolder fills each row
 * from its Question and attaches click listeners and a text watcher that keep the draft and panel
 * state on the Question itself, so a recycled row redraws correctly. Sending an add-on or
 * switching status changes the Question at once and keeps the old values in the added/switched
 * fields. On success the INetResult callbacks below forget those values; on failure they pass them
 * to restore before handing the error to the fragment.
 */
package com.britetec.spark.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.Question;
import com.britetec.spark.http.MycommunityHttp;

import java.util.List;

public class MyCommunityListAdapter extends RecyclerView.Adapter implements INetResult{
    private List<Question> questions;
    private BaseLoadMoreListFragment baseLoadMoreListFragment;
    /**
     * Built once with this adapter as the callback, so replies to both the add-on and the
     * open/close request arrive in the INetResult methods at the end of this class.
     */
    private MycommunityHttp http;
    /**
     * What the last add-on send and the last open/close changed before the reply, put back if
     * that request fails: the question and its draft, the question and its former status.
     */
    private Question addedQuestion, switchedQuestion;
    /**
     * Each slot holds one pending change: a second click of the same kind before the reply
     * replaces what the first one stored.
     */
    private String addedWords;
    private int switchedStatus;

    public MyCommunityListAdapter(BaseLoadMoreListFragment baseLoadMoreListFragment) {
        this.baseLoadMoreListFragment = baseLoadMoreListFragment;
        // getActivity() is read once here, when the adapter is built, and handed to the request
        // helper.
        http = new MycommunityHttp(baseLoadMoreListFragment.getActivity(), this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(baseLoadMoreListFragment.getContext()).inflate(
                com.britetec.spark.R.layout.my_community_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }


    /**
     * Keeps the caller's list itself, not a copy, and redraws every row; the click handlers below
     * write into this same list.
     */
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Every listener set below captures this Question and this position, and a later bind of
        // the same holder replaces them all.
        final Question question = questions.get(position);

        // A recycled holder still carries the watcher of the item it showed before
        if (viewHolder.textWatcher != null) {
            viewHolder.edittext.removeTextChangedListener(viewHolder.textWatcher);
        }

        // isSolve 0 shows the unanswered label and icon; any other value shows the answered ones.
        if (question.getIsSolve() == 0) {
            viewHolder.state.setText("未解答");
            viewHolder.stateImage.setImageResource(R.drawable.changjianwenti);
        } else {
            viewHolder.state.setText("已解答");
            viewHolder.stateImage.setImageResource(R.drawable.complete);
        }
        viewHolder.time.setText(question.getUserName() + " " + question.getCreatetime());
        viewHolder.title.setText(question.getContent());

        // Only the question's author, matched by user id against the logged-in user, sees the
        // add-on and open/close buttons. getUserId() must be non-null here because equals is
        // called on it.
        if (question.getUserId().equals(AppHolder.getInstance().getUser().getId())) {
            viewHolder.buchong.setVisibility(View.VISIBLE);
            viewHolder.question_btn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.buchong.setVisibility(View.GONE);
            viewHolder.question_btn.setVisibility(View.GONE);
        }


        // Status 0 shows the question_on image and any other value shows question_off.
        if (question.getStatus() == 0) {
            viewHolder.question_btn.setImageResource(R.drawable.question_on);
        } else {
            viewHolder.question_btn.setImageResource(R.drawable.question_off);
        }

        // The draft is set while no watcher is attached: the old one was removed above and the new
        // one is added last. So this setText does not write back into the Question.
        if (question.isHaveAdded()) {
            viewHolder.ll_buchong.setVisibility(View.VISIBLE);
            viewHolder.edittext.setText(question.getWords());
        } else {
            viewHolder.ll_buchong.setVisibility(View.GONE);
        }

        // Empty text sends nothing. On send, the draft and haveAdded are cleared before the server
        // answers; the panel closes at the redraw in onRequestSuccess, and a failed send puts
        // them back.
        viewHolder.btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = viewHolder.edittext.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    addedQuestion = question;
                    addedWords = content;
                    question.setHaveAdded(false);
                    question.setWords("");
                    questions.set(position, question);
                    // The type number is sent as text; for example, type 2 becomes "2".
                    http.addQuestion(question.getType() + "", content, question.getId());
                }
            }
        });

        viewHolder.buchong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting haveAdded makes a later bind of this row reopen the panel with the saved
                // draft.
                question.setHaveAdded(true);
                questions.set(position, question);
                viewHolder.ll_buchong.setVisibility(View.VISIBLE);
                viewHolder.edittext.setText(question.getWords());
            }
        });

        // The status flips locally as soon as the request is sent, without waiting for the result:
        // 1 becomes 0 and any other value becomes 1. A failed request flips it back.
        viewHolder.question_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchedQuestion = question;
                switchedStatus = question.getStatus();
                if (question.getStatus() == 1) {
                    question.setStatus(0);
                } else {
                    question.setStatus(1);
                }
                questions.set(position, question);
                http.openQuestion(question.getId());
                // Redraws at once so the new on/off image shows before the reply arrives.
                notifyDataSetChanged();
            }
        });
        // Cancel hides the panel and clears haveAdded, so a rebind keeps it closed.
        viewHolder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question.setHaveAdded(false);
                viewHolder.ll_buchong.setVisibility(View.GONE);
            }
        });

        // Copies every edit into the Question's words, so a draft typed in the panel survives
        // scrolling the row away and back.
        viewHolder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                question.setWords(s.toString());
                questions.set(position, question);
            }
        };
        viewHolder.edittext.addTextChangedListener(viewHolder.textWatcher);
    }

    @Override
    public int getItemCount() {
        // Before setQuestions is called the list is null and the view shows no rows.
        return questions == null ? 0 : questions.size();
    }

    /**
     * Looks up each child view once per holder; the row tap forwards the current adapter position
     * to the fragment.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, time, state;
        ImageView stateImage, question_btn, buchong;
        LinearLayout ll_buchong;
        EditText edittext;
        TextView btn_cancel, btn_ok;
        TextWatcher textWatcher;
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            stateImage = (ImageView) itemView.findViewById(R.id.stateImage);
            state = (TextView) itemView.findViewById(R.id.state);
            buchong = (ImageView) itemView.findViewById(R.id.buchong);
            question_btn = (ImageView) itemView.findViewById(R.id.question_btn);
            ll_buchong = (LinearLayout) itemView.findViewById(R.id.ll_buchong);
            edittext = (EditText) itemView.findViewById(R.id.edittext);
            btn_cancel = (TextView) itemView.findViewById(R.id.btn_cancel);
            btn_ok = (TextView) itemView.findViewById(R.id.btn_ok);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with no current position (-1) drops the tap.
                    if (getAdapterPosition() < 0) return;
                    baseLoadMoreListFragment.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Code 0 toasts and redraws, which closes the panels whose drafts were cleared on send. A
     * failure puts back what its click changed and is reported as the fragment reports its own.
     */
    @Override
    public void onRequestSuccess(int requestCode) {
        // Request codes other than 0 and 1 are ignored.
        switch (requestCode) {
            case 0:
                // Clearing the slot keeps a later failure from putting this draft back.
                addedQuestion = null;
                Toast.makeText(baseLoadMoreListFragment.getActivity(),"补充提问成功",Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
                break;
            case 1:
                switchedQuestion = null;
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String errorCode, String errorInfo) {
        // The local change is undone before the fragment shows its error.
        restore(requestCode);
        baseLoadMoreListFragment.onRequestError(requestCode, errorCode, errorInfo);
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        // No request code is given, so -1 is passed. It differs from both 1 and 0, so both pending
        // changes are put back.
        restore(-1);
        baseLoadMoreListFragment.onRequestFaild(errorNo, errorMessage);
    }

    @Override
    public void onNoConnect() {
        // As above: with no request named, both pending changes are undone.
        restore(-1);
        baseLoadMoreListFragment.onNoConnect();
    }

    /**
     * Puts back the draft (code 0) or the status (code 1) that a failed request's click changed,
     * both for a failure that names no request, and redraws the rows.
     */
    private void restore(int requestCode) {
        // Code 0 or -1 reaches this branch; for example, code 1 skips it and only the status
        // branch below runs.
        if (requestCode != 1 && addedQuestion != null) {
            addedQuestion.setHaveAdded(true);
            addedQuestion.setWords(addedWords);
            addedQuestion = null;
        }
        if (requestCode != 0 && switchedQuestion != null) {
            switchedQuestion.setStatus(switchedStatus);
            switchedQuestion = null;
        }
        notifyDataSetChanged();
    }
}
