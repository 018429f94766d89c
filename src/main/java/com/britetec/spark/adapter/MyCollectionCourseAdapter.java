/*
 * Lists Ke courses in a RecyclerView using the same weike_list_item row layout as the ListView
 * course list, showing a name, an icon image and a pay marker. Row taps go to the owning fragment
 * as positions. setKes swaps the held list and redraws every row. Unlike the ListView adapter,
 * this one does not look up or bind the layout's favorIcon, so that view keeps whatever the layout
 * defines.
 */
package com.britetec.spark.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.Ke;

import java.util.List;

public class MyCollectionCourseAdapter extends RecyclerView.Adapter {
    private BaseLoadMoreListFragment baseLoadMoreListFragment;
    private List<Ke> kes;

    public MyCollectionCourseAdapter(BaseLoadMoreListFragment baseLoadMoreListFragment) {
        this.baseLoadMoreListFragment = baseLoadMoreListFragment;
    }

    public void setKes(List<Ke> kes) {
        this.kes = kes;
        // Full redraw, since a new list can differ in any row.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is shared with KnowledgeDetailWeikeListAdapter. Only three of its views
        // are looked up here.
        View view = LayoutInflater.from(baseLoadMoreListFragment.getContext()).inflate(R.layout.weike_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Ke ke = kes.get(position);

        // An empty icon cancels any earlier load into the recycled ImageView and empties it.
        if (!TextUtils.isEmpty(ke.getIcon())) {
            // Images load through the fragment's context, so they are requested against the
            // fragment.
            Glide.with(baseLoadMoreListFragment.getContext()).load(ke.getIcon()).into(viewHolder.ivCourseImage);
        } else {
            Glide.clear(viewHolder.ivCourseImage);
            viewHolder.ivCourseImage.setImageDrawable(null);
        }

        // Only isCharge 1 shows the pay icon. Setting GONE for every other value also clears a
        // marker a recycled row kept from its previous item.
        if (ke.getIsCharge() == 1) {
            viewHolder.payIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.payIcon.setVisibility(View.GONE);
        }
        viewHolder.tvCourseName.setText(ke.getName());
    }

    @Override
    public int getItemCount() {
        return kes == null ? 0 : kes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCourseName;
        ImageView ivCourseImage;
        ImageView payIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCourseName = (TextView) itemView.findViewById(R.id.tvCourseName);
            ivCourseImage = (ImageView) itemView.findViewById(R.id.ivCourseImage);
            payIcon = (ImageView) itemView.findViewById(R.id.payIcon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative position means the row has left the adapter, so the tap is
                    // dropped.
                    if (getAdapterPosition() < 0) return;
                    // Only the position goes back, so the fragment reads the Ke from the list it
                    // passed to setKes.
                    baseLoadMoreListFragment.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
