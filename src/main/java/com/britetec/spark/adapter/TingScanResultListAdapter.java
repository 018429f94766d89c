/*
 * Shows a list of Ting items in a RecyclerView for a TingScanResultActivity, one row per item with
 * its name, time and a play-state icon. The whole list is swapped in through setTings, which
 * redraws every row, and onBindViewHolder fills each row from the item at its position. A row tap
 * goes back to the same activity's onItemClick with the row's current adapter position.
 */
package com.britetec.spark.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.activities.TingScanResultActivity;
import com.britetec.spark.entity.Ting;

import java.util.List;

public class TingScanResultListAdapter extends RecyclerView.Adapter {
    private TingScanResultActivity tingScanResultActivity;
    private List<Ting> tings;
    /**
     * Replaces the list reference and redraws all rows; passing null gives an empty list, because
     * getItemCount then reports zero.
     */
    public void setTings(List<Ting> tings){
        this.tings=tings;
        notifyDataSetChanged();
    }
    public TingScanResultListAdapter(TingScanResultActivity tingScanResultActivity){
        this.tingScanResultActivity=tingScanResultActivity;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView, not this call, adds the row to its
        // parent.
        View view=LayoutInflater.from(tingScanResultActivity).inflate(R.layout.ting_list_item,parent,false);
        ViewHolder vh=new ViewHolder(view);
        return vh;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder= (ViewHolder) holder;
        Ting ting=tings.get(position);
        viewHolder.tvName.setText(ting.getName());
        viewHolder.tvTime.setText(ting.getLongTime());
        // Both branches set the icon and both text colours, so a recycled row never keeps the
        // playing look of the item it showed before.
        if(ting.isPlaying()){
            viewHolder.ivIcon.setImageResource(R.drawable.playing);
            viewHolder.tvName.setTextColor(0xFFF78E12);
            viewHolder.tvTime.setTextColor(0xFFF78E12);
        }else{
            viewHolder.ivIcon.setImageResource(R.drawable.play);
            viewHolder.tvName.setTextColor(0xFF313131);
            viewHolder.tvTime.setTextColor(0xFF313131);
        }
    }
    @Override
    public int getItemCount() {
        return tings==null? 0:tings.size();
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
            btn_download= (ImageView) itemView.findViewById(R.id.btn_download);
            // The download button in the row layout is hidden for every row of this list.
            btn_download.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // getAdapterPosition is negative while the row is being removed or before
                   // layout has caught up, and such taps are dropped instead of passing a bad
                   // index.
                   if (getAdapterPosition() < 0) return;
                   tingScanResultActivity.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
