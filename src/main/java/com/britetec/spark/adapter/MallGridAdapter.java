/*
 * Binds a list of Mall items to a RecyclerView grid: each item_mall_grid cell shows an image
 * loaded with Glide and the item's name. setMalls replaces the whole list and redraws every cell,
 * and the grid stays empty until it is called. The fragment supplies the Context for inflating and
 * for Glide, and it receives cell taps by adapter position.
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
import com.britetec.spark.entity.Mall;
import com.britetec.spark.fragments.MallGridFragment;

import java.util.List;

/**
 * Mall book grid. Cell clicks go to the fragment by position.
 */
public class MallGridAdapter extends RecyclerView.Adapter {
    private MallGridFragment fragment;
    private List<Mall> malls;

    public MallGridAdapter(MallGridFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Keeps the list by reference. Passing null empties the grid through getItemCount.
     */
    public void setMalls(List<Mall> malls) {
        this.malls = malls;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_mall_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Mall mall = malls.get(position);
        // With no image URL, the cell cancels any Glide load still bound to its ImageView and
        // clears the picture. This stops a recycled cell from showing the previous item's image or
        // receiving it late.
        if (!TextUtils.isEmpty(mall.getImg())) {
            Glide.with(fragment.getContext()).load(mall.getImg()).into(viewHolder.image);
        } else {
            Glide.clear(viewHolder.image);
            viewHolder.image.setImageDrawable(null);
        }
        viewHolder.name.setText(mall.getName());
    }

    @Override
    public int getItemCount() {
        return malls == null ? 0 : malls.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is negative (NO_POSITION) while the holder is being
                    // removed or right after the data was replaced, so such taps are ignored.
                    if (getAdapterPosition() < 0) return;
                    fragment.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
