/*
 * Lists Lian exercises in a RecyclerView. Each row is numbered from 1, shows its title, and has an
 * icon chosen by the exercise type. Row taps go back to the owning fragment as positions. setLians
 * replaces the held list and redraws every row; while the list is null, no rows are shown.
 */
package com.britetec.spark.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.Lian;

import java.util.List;

public class LianAdapter extends RecyclerView.Adapter {
        private BaseLoadMoreListFragment baseLoadMoreListFragment;
        private List<Lian> lians;

        public LianAdapter(BaseLoadMoreListFragment baseLoadMoreListFragment) {
            this.baseLoadMoreListFragment = baseLoadMoreListFragment;
        }

        public void setLians(List<Lian> lians) {
            // Held by reference, not copied, so later edits to this list appear only after the
            // adapter is notified again.
            this.lians = lians;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(baseLoadMoreListFragment.getContext()).inflate(R.layout.lian_list_item, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Lian lian = lians.get(position);
            // The number is position plus one, joined to the title by a dot with no space:
            // position 0 with title "Verbs" shows "1.Verbs". Numbers follow list order, so
            // reordering the list renumbers the rows.
            viewHolder.tvName.setText((position + 1) + "." + lian.getTitle());
            // Types 0 to 3 each map to one drawable through separate checks. A type outside 0–3
            // sets no image, leaving whatever the view last showed.
            if (lian.getType() == 0) {
                viewHolder.image.setImageResource(R.drawable.xuan);
            }
            if (lian.getType() == 1) {
                viewHolder.image.setImageResource(R.drawable.tingli);
            }
            if (lian.getType() == 2) {
                viewHolder.image.setImageResource(R.drawable.kong);
            }
            if (lian.getType() == 3) {
                viewHolder.image.setImageResource(R.drawable.da);
            }
        }

        @Override
        public int getItemCount() {
            return lians == null ? 0 : lians.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView tvName;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row with no current position (-1) drops the tap.
                        if (getAdapterPosition() < 0) return;
                        // Only the position goes back, so the fragment looks the Lian up itself.
                        baseLoadMoreListFragment.onItemClick(getAdapterPosition());
                    }
                });
            }
        }
    }
