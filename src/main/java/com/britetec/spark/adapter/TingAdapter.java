/*
 * Lists Ting items with a name, a length and a playing or idle look. Two kinds of tap go to
 * TingListFragment: a row tap to onItemClick with the position, and a download-button tap to
 * download with the Ting itself. The adapter holds that concrete fragment type because of the
 * download call. Before setTings is called the list is null and the view shows no rows.
 */
package com.britetec.spark.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.entity.Ting;
import com.britetec.spark.fragments.TingListFragment;

import java.util.List;

public class TingAdapter extends RecyclerView.Adapter {
    private List<Ting> tings;
    /**
     * Though named like a base fragment, this is a TingListFragment, and both click handlers below
     * call into it.
     */
    private TingListFragment baseLoadMoreListFragment;

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
    public void setTings(List<Ting> tings) {
        this.tings = tings;
        notifyDataSetChanged();
    }

    public TingAdapter(TingListFragment baseLoadMoreListFragment) {
        this.baseLoadMoreListFragment = baseLoadMoreListFragment;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(baseLoadMoreListFragment.getContext()).inflate(
                R.layout.ting_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Ting ting=tings.get(position);
        viewHolder.tvName.setText(ting.getName());
        viewHolder.tvTime.setText(ting.getLongTime());
        // A playing item shows the playing icon in the highlight color; any other item gets the
        // play icon and dark text. Both branches set all three views, so a recycled row never
        // keeps an old look.
        if(ting.isPlaying()){
            viewHolder.ivIcon.setImageResource(R.drawable.playing);
            viewHolder.tvName.setTextColor(0xfff78e12);
            viewHolder.tvTime.setTextColor(0xfff78e12);
        }else {
            viewHolder.ivIcon.setImageResource(R.drawable.play);
            viewHolder.tvName.setTextColor(0xff313131);
            viewHolder.tvTime.setTextColor(0xff313131);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return tings == null ? 0 : tings.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName,tvTime;
        ImageView ivIcon,btn_download;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            btn_download = (ImageView) itemView.findViewById(R.id.btn_download);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with no current position (-1) drops the tap.
                    if (getAdapterPosition() < 0) return;
                    baseLoadMoreListFragment.onItemClick(getAdapterPosition());
                }
            });
            // Passes the Ting at the row's current adapter position to the fragment. A row with no
            // current position (-1) drops the tap.
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() < 0) return;
                    baseLoadMoreListFragment.download(tings.get(getAdapterPosition()));
                }
            });
        }
    }
}
