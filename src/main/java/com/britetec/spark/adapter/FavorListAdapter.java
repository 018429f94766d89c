/*
 * Feeds a RecyclerView with one row per Favor, putting its name, creation time and labels into
 * three text views, and passes each row tap back to the owning fragment as an adapter position.
 * The list arrives through setFavors, which swaps the held reference and redraws every row. Before
 * the first call, getItemCount reports zero rows. Row layouts are inflated with the fragment's
 * context.
 */
package com.britetec.spark.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.Favor;

import java.util.List;

public class FavorListAdapter extends RecyclerView.Adapter {
    private BaseLoadMoreListFragment baseLoadMoreListFragment;
    /**
     * Held by reference, not copied, so later edits to this list only appear once the adapter is
     * notified again.
     */
    private List<Favor> favors;

    public FavorListAdapter(BaseLoadMoreListFragment baseLoadMoreListFragment) {
        this.baseLoadMoreListFragment = baseLoadMoreListFragment;
    }

    public void setFavors(List<Favor> favors) {
        this.favors = favors;
        // Full redraw, since the adapter is given a whole list and cannot tell which rows changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(baseLoadMoreListFragment.getContext()).inflate(R.layout.collection_course_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // No null check is needed here: rows are only bound below getItemCount, which is zero
        // while the list is null.
        Favor favor = favors.get(position);
        viewHolder.tvChapterName.setText(favor.getName());
        viewHolder.tvCollectionTime.setText(favor.getCreatetime());
        viewHolder.tvSpecificChapter.setText(favor.getLabels());
    }

    @Override
    public int getItemCount() {
        return favors == null ? 0 : favors.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvChapterName;
        TextView tvCollectionTime;
        TextView tvSpecificChapter;

        public ViewHolder(View itemView) {
            super(itemView);
            tvChapterName = (TextView) itemView.findViewById(R.id.tvChapterName);
            tvCollectionTime = (TextView) itemView.findViewById(R.id.tvCollectionTime);
            tvSpecificChapter = (TextView) itemView.findViewById(R.id.tvSpecificChapter);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with no current position (-1, RecyclerView.NO_POSITION) drops the tap.
                    if (getAdapterPosition() < 0) return;
                    // Only the position goes back, so the fragment looks the Favor up in the same
                    // list it passed to setFavors.
                    baseLoadMoreListFragment.onItemClick(getAdapterPosition());
                }
            });
        }
    }

}
