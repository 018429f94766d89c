/*
 * Shows Ting audio entries in a RecyclerView with a name, a length and a play icon, and highlights
 * the entry flagged as playing. Two kinds of tap go back to ListenFragment. A row tap passes the
 * position to onItemClick, and the download button passes the Ting at that position to download.
 * The playing flag is read only while binding, so a change in which entry plays shows up only
 * after setTings or another notify redraws the rows.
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
import com.britetec.spark.fragments.ListenFragment;

import java.util.List;

public class ListenAdapter extends RecyclerView.Adapter {
    /**
     * Typed as ListenFragment rather than the base list fragment, because the download button
     * calls download on it.
     */
    private ListenFragment baseLoadMoreListFragment;
    private List<Ting> tings;

    public void setTings(List<Ting> tings) {
        this.tings = tings;
        // Full redraw, since a new list can change both the rows and which one is playing.
        notifyDataSetChanged();
    }

    public ListenAdapter(ListenFragment baseLoadMoreListFragment) {
        this.baseLoadMoreListFragment = baseLoadMoreListFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(baseLoadMoreListFragment.getContext()).inflate(R.layout.ting_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Ting ting = tings.get(position);
        viewHolder.tvName.setText(ting.getName());
        viewHolder.tvTime.setText(ting.getLongTime());
        // Both branches set the icon and both text colours, so a recycled row never keeps the look
        // of its previous item. Playing rows get orange 0xFFF78E12 with the playing icon, and the
        // rest get dark grey 0xFF313131 with the play icon.
        if (ting.isPlaying()) {
            viewHolder.ivIcon.setImageResource(R.drawable.playing);
            viewHolder.tvName.setTextColor(0xFFF78E12);
            viewHolder.tvTime.setTextColor(0xFFF78E12);
        } else {
            viewHolder.ivIcon.setImageResource(R.drawable.play);
            viewHolder.tvName.setTextColor(0xFF313131);
            viewHolder.tvTime.setTextColor(0xFF313131);
        }

    }

    @Override
    public int getItemCount() {
        return tings == null ? 0 : tings.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTime;
        ImageView ivIcon;
        ImageView btn_download;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            // The download button's handler is attached once per holder, not on each bind, so it
            // depends on the row's current position rather than on bound data.
            btn_download = (ImageView)itemView.findViewById(R.id.btn_download);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() < 0) return;
                    // Row taps pass only the position, so the fragment reads the Ting from its own
                    // list.
                    baseLoadMoreListFragment.onItemClick(getAdapterPosition());
                }
            });
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the item at the row's current position when tapped, not the one it
                    // was bound with. A row with no current position (-1) drops the tap.
                    if (getAdapterPosition() < 0) return;
                    baseLoadMoreListFragment.download(tings.get(getAdapterPosition()));
                }
            });
        }
    }
}
