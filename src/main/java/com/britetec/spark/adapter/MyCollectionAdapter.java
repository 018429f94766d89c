/*
 * Lists FavorCatalog groups in a RecyclerView. Each row shows the group name and a count of stored
 * items, and row taps go to the owning fragment as positions. setFavorCatalogs swaps the held list
 * and redraws every row; a null list shows no rows.
 */
package com.britetec.spark.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.FavorCatalog;

import java.util.List;

public class MyCollectionAdapter extends RecyclerView.Adapter {
    private BaseLoadMoreListFragment baseLoadMoreListFragment;
    private List<FavorCatalog> favorCatalogs;

    public MyCollectionAdapter(BaseLoadMoreListFragment baseLoadMoreListFragment) {
        this.baseLoadMoreListFragment = baseLoadMoreListFragment;
    }

    public void setFavorCatalogs(List<FavorCatalog> favorCatalogs) {
        // Held by reference, not copied, so later edits to this list show only after the adapter
        // is notified again.
        this.favorCatalogs = favorCatalogs;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(baseLoadMoreListFragment.getContext()).inflate(R.layout.collection_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FavorCatalog favorCatalog = favorCatalogs.get(position);
        viewHolder.tvCourseName.setText(favorCatalog.getName());
        // The count is wrapped in fixed Chinese text by string concatenation, so a getNum of 5
        // gives "共收藏5个".
        viewHolder.tvCollectionNumber.setText("共收藏" + favorCatalog.getNum() + "个");
    }

    @Override
    public int getItemCount() {
        return favorCatalogs == null ? 0 : favorCatalogs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCourseName;
        TextView tvCollectionNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            // The layout IDs are courseName and collectionNumber, which differ from the field
            // names.
            tvCourseName = (TextView) itemView.findViewById(R.id.courseName);
            tvCollectionNumber = (TextView) itemView.findViewById(R.id.collectionNumber);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative position means the row is no longer in the adapter, so the tap is
                    // dropped.
                    if (getAdapterPosition() < 0) return;
                    // Only the position goes back, so the fragment looks the FavorCatalog up
                    // itself.
                    baseLoadMoreListFragment.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
