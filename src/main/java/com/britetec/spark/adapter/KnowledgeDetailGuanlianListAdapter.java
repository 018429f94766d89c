/*
 * Binds a list of KnowledgeGuanlian entries to rows of item_knowledge_guanlian, each row showing
 * only the entry's name. The adapter keeps the list it was given and reads it on every call, so
 * the owner must call notifyDataSetChanged after changing that list.
 */
package com.britetec.spark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.entity.KnowledgeGuanlian;

import java.util.List;

/**
 * Related knowledge points of a knowledge detail page. The fragment handles the clicks.
 */
public class KnowledgeDetailGuanlianListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied. A null list gives an empty adapter through getCount.
     */
    private List<KnowledgeGuanlian> guanlians;

    public KnowledgeDetailGuanlianListAdapter(Context context, List<KnowledgeGuanlian> guanlians) {
        mContext = context;
        this.guanlians = guanlians;
    }

    @Override
    public int getCount() {
        return guanlians == null ? 0 : guanlians.size();
    }

    @Override
    public Object getItem(int position) {
        return guanlians.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when the list offers no recycled row. A recycled row already carries its
        // ViewHolder as its tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_knowledge_guanlian, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, since a recycled row still shows the previous item's name.
        holder.name.setText(guanlians.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
