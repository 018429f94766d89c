/*
 * Adapter over a plain list of names, one TextView row per name. Inflated rows are reused through
 * a ViewHolder stored in the row's tag.
 */
package com.britetec.spark.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britetec.spark.R;

import java.util.List;

/**
 * Grid of cached subject names. The fragment handles the clicks.
 */
public class CacheitemAdapter extends BaseAdapter {
    /**
     * Held as given. A null list is accepted and counts as zero rows.
     */
    private List<String> subjects;
    private Activity mActivity;

    public CacheitemAdapter(List<String> subjects, Activity activity) {
        this.subjects = subjects;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when there is no recycled view. The holder caches the lookup so a reused
        // row skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_cache_subject, parent, false);
            holder = new ViewHolder();
            holder.subject = (TextView) convertView.findViewById(R.id.subject);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.subject.setText(subjects.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView subject;
    }
}
