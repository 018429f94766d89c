/*
 * Lists error-book catalogs, one row per ErrorBookCatalog showing its name and error count. A tap
 * on a row goes to the fragment's onItemClick with the row's position. The list arrives through
 * setCatalogs; until then the view has no rows.
 */
package com.britetec.spark.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.ErrorBookCatalog;

import java.util.List;

public class MyErrorBookCatalogAdapter extends RecyclerView.Adapter {
    private List<ErrorBookCatalog> catalogs;
    private BaseLoadMoreListFragment baseLoadMoreListFragment;

    public MyErrorBookCatalogAdapter(BaseLoadMoreListFragment baseLoadMoreListFragment) {
        this.baseLoadMoreListFragment = baseLoadMoreListFragment;

    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
    public void setCatalogs(List<ErrorBookCatalog> catalogs) {
        this.catalogs = catalogs;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(baseLoadMoreListFragment.getContext()).inflate(
                R.layout.collection_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ErrorBookCatalog catalog = catalogs.get(position);
        viewHolder.tvCourseName.setText(catalog.getName());
        // The count sits inside a fixed label; for example, getNum() of 3 shows "共错3个".
        viewHolder.tvCollectionNumber.setText("共错" + catalog.getNum() + "个");
    }

    @Override
    public int getItemCount() {
        // A null list, before setCatalogs is called, gives zero rows.
        return catalogs == null ? 0 : catalogs.size();
    }

    /**
     * Looks up the two text views once per holder. Holders are recycled, so onBindViewHolder sets
     * both texts on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCourseName;
        TextView tvCollectionNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCourseName = (TextView) itemView.findViewById(R.id.courseName);
            tvCollectionNumber = (TextView) itemView.findViewById(R.id.collectionNumber);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while a row is being removed or
                    // not yet laid out; such a tap is dropped.
                    if (getAdapterPosition() < 0) return;
                    baseLoadMoreListFragment.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
