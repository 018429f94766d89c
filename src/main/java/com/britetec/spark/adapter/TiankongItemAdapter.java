/*
 * Lists an array of answer strings in item_tiankong_answer rows, prefixing "1. ", "2. " and so on
 * when there are two or more. A null array gives an empty list, and rows are recycled through a
 * ViewHolder stored in each row's tag.
 */
package com.britetec.spark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britetec.spark.R;

/**
 * Correct answers of a cached fill-in exercise, one row per blank (the cached twin of
 * LianDetailTiankongAnswerListAdapter).
 */
public class TiankongItemAdapter extends BaseAdapter {
    private Context mContext;
    private String[] answers;

    public TiankongItemAdapter(Context context, String[] answers) {
        mContext = context;
        this.answers = answers;
    }

    @Override
    public int getCount() {
        return answers == null ? 0 : answers.length;
    }

    @Override
    public Object getItem(int position) {
        return answers[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tiankong_answer, parent, false);
            holder = new ViewHolder();
            holder.answer = (TextView) convertView.findViewById(R.id.answer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For the answers {"x", "y"}, position 1 reads "2. y". A one-element array shows its
        // answer bare.
        holder.answer.setText(answers.length > 1 ? (position + 1) + ". " + answers[position] : answers[position]);
        return convertView;
    }

    class ViewHolder {
        TextView answer;
    }
}
