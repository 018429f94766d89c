/*
 * Adapter for a check list of XueSub1 volumes. Each row shows the volume's name, and the box is
 * set from isChoose() on every bind. The adapter itself never changes the choice.
 */
package com.britetec.spark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.entity.XueSub1;

import java.util.List;

/**
 * Check list of volumes. The box only shows XueSub1.isChoose(); FenceListActivity flips it on
 * row click.
 */
public class FenceListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared with the caller. A flip made through a row click shows up after the list is notified.
     */
    private List<XueSub1> sub1s;

    public FenceListAdapter(Context context, List<XueSub1> sub1s) {
        mContext = context;
        this.sub1s = sub1s;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return sub1s == null ? 0 : sub1s.size();
    }

    @Override
    public Object getItem(int position) {
        return sub1s.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row only when none can be reused. The two views are looked up once and kept
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fence_list, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        XueSub1 sub1 = sub1s.get(position);
        holder.name.setText(sub1.getName());
        // Set on every bind, because a recycled row still carries the previous volume's check
        // state.
        holder.checkBox.setChecked(sub1.isChoose());
        return convertView;
    }

    class ViewHolder {
        TextView name;
        CheckBox checkBox;
    }
}
