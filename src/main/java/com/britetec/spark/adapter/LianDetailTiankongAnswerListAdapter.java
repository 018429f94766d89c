/*
 * Shows each TiankongTiAnswer's answer text in an item_tiankong_answer row and reuses recycled
 * rows through a ViewHolder kept in the row's tag. The count comes from the list given to the
 * constructor, and a null list counts as empty.
 */
package com.britetec.spark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.entity.TiankongTiAnswer;

import java.util.List;

/**
 * Correct answers of a fill-in exercise, one row per blank. Rows are numbered when there is more
 * than one blank, like the input hints.
 */
public class LianDetailTiankongAnswerListAdapter extends BaseAdapter {
    private Context mContext;
    private List<TiankongTiAnswer> answers;

    public LianDetailTiankongAnswerListAdapter(Context context, List<TiankongTiAnswer> answers) {
        mContext = context;
        this.answers = answers;
    }

    @Override
    public int getCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created once per inflated row and stored as its tag, so later calls skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tiankong_answer, parent, false);
            holder = new ViewHolder();
            holder.answer = (TextView) convertView.findViewById(R.id.answer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String answer = answers.get(position).getAnswer();
        // Numbering uses the 1-based position and applies only with two or more answers. With
        // answers "a" and "b", row 0 shows "1. a". With the single answer "a", the row shows just
        // "a".
        holder.answer.setText(answers.size() > 1 ? (position + 1) + ". " + answer : answer);
        return convertView;
    }

    class ViewHolder {
        TextView answer;
    }
}
