/*
 * Backs a ListView of Ke courses. Each row shows a name, an icon image, a heart chosen by
 * isCollection, and a pay marker chosen by isCharge. Rows are recycled through a ViewHolder kept
 * in each row's tag, so every bind sets each view for both outcomes rather than relying on the
 * row's previous state. The list is given once to the constructor and held by reference.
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
import com.britetec.spark.entity.Ke;

import java.util.List;

public class KnowledgeDetailWeikeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Ke> weikes;

    public KnowledgeDetailWeikeListAdapter(Context context, List<Ke> weikes) {
        mContext = context;
        this.weikes = weikes;
    }

    @Override
    public int getCount() {
        return weikes == null ? 0 : weikes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated and the
        // four views are looked up once and stored in the tag. A reused row skips both steps.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.weike_list_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tvCourseName);
            holder.image = (ImageView) convertView.findViewById(R.id.ivCourseImage);
            holder.payIcon = (ImageView) convertView.findViewById(R.id.payIcon);
            holder.favorIcon = (ImageView) convertView.findViewById(R.id.favorIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Ke weike = weikes.get(position);

        // An empty icon cancels any earlier load into the recycled ImageView and empties it.
        if (!TextUtils.isEmpty(weike.getIcon())) {
            Glide.with(mContext).load(weike.getIcon()).into(holder.image);
        } else {
            Glide.clear(holder.image);
            holder.image.setImageDrawable(null);
        }

        // isCollection 0 shows eart_no, and any other value shows eart. The listener is replaced
        // on each bind, so a reused row drops the one set for its previous item.
        if (weike.getIsCollection() == 0) {
            holder.favorIcon.setImageResource(R.drawable.eart_no);
            holder.favorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            holder.favorIcon.setImageResource(R.drawable.eart);
            holder.favorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }


        // Only isCharge 1 shows the pay icon. Setting GONE for every other value also clears a
        // marker left on the row by its previous item.
        if (weike.getIsCharge() == 1) {
            holder.payIcon.setVisibility(View.VISIBLE);
        } else {
            holder.payIcon.setVisibility(View.GONE);
        }
        holder.name.setText(weike.getName());

        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView image;
        ImageView favorIcon;
        ImageView payIcon;
    }
}
