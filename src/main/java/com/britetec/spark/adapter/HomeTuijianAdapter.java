/*
 * Adapter for the home screen's recommended items. Each row shows an image loaded with Glide, a
 * label for the item's numeric type, and its title. Rows are recycled through a ViewHolder, so
 * every bind resets the image and the label. getItem returns the bean itself.
 */
package com.britetec.spark.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetec.spark.R;
import com.britetec.spark.entity.TuijianBean;

import java.util.List;

/**
 * Recommended items on the home screen. getItem returns the TuijianBean, which HomeActivity reads
 * through getItemAtPosition.
 */
public class HomeTuijianAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null is allowed and gives an empty list.
     */
    private List<TuijianBean> tuijianList;

    public HomeTuijianAdapter(Context context, List<TuijianBean> tuijianList) {
        mContext = context;
        this.tuijianList = tuijianList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return tuijianList == null ? 0 : tuijianList.size();
    }

    @Override
    public Object getItem(int position) {
        return tuijianList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_tuijian, parent, false);
            // The holder finds its three views once per inflated row.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TuijianBean bean = tuijianList.get(position);
        // With an image address, Glide loads it into the row. Without one, any pending request is
        // cleared and the image emptied, so a recycled row neither keeps the previous picture nor
        // gets a late load into it.
        if (!TextUtils.isEmpty(bean.getImg())) {
            Glide.with(mContext).load(bean.getImg()).into(holder.image);
        } else {
            Glide.clear(holder.image);
            holder.image.setImageDrawable(null);
        }
        // 1 知识点, 2 练习, 3 听力, 4 资讯
        switch (bean.getType()) {
            // For example, type 2 shows 练习.
            case 1:
                holder.type.setText("知识点");
                break;
            case 2:
                holder.type.setText("练习");
                break;
            case 3:
                holder.type.setText("听力");
                break;
            case 4:
                holder.type.setText("资讯");
                break;
            // An unknown type gets an empty label, so a recycled row does not keep the previous
            // item's label.
            default:
                holder.type.setText("");
        }
        // The title is set unconditionally on every bind.
        holder.title.setText(bean.getTitle());
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView type;
        TextView title;

        /**
         * Lookups happen once in the constructor, so binds reuse the stored views.
         */
        ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            type = (TextView) view.findViewById(R.id.type);
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}
