/*
 * Lists error-book entries, one row per ErrorBook showing its title, creation time, chapter text
 * and a count. A tap on a row goes to the fragment's onItemClick with the row's position.
 * setErrorBooks replaces the whole list and redraws; before it is called the view has no rows.
 */
package com.britetec.spark.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.ErrorBook;

import java.util.List;

public class MyErrorBookListAdapter extends RecyclerView.Adapter {
    private List<ErrorBook> errorBooks;
    private BaseLoadMoreListFragment baseLoadMoreListFragment;

    public MyErrorBookListAdapter(BaseLoadMoreListFragment baseLoadMoreListFragment) {
        this.baseLoadMoreListFragment = baseLoadMoreListFragment;

    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
    public void setErrorBooks(List<ErrorBook> errorBooks) {
        this.errorBooks = errorBooks;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(baseLoadMoreListFragment.getContext()).inflate(
                R.layout.my_error_text_course_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every text is set on each bind because the holder may be a recycled row still showing
        // another entry.
        ErrorBook errorBook = errorBooks.get(position);
        viewHolder.tvQuestionName.setText(errorBook.getTitle());
        viewHolder.tvCollectionTime.setText(errorBook.getCreatetime());
        viewHolder.tvSpecificChapter.setText(errorBook.getMlcontent());
        // The number gets a fixed suffix; for example, getNum() of 5 shows "5次".
        viewHolder.count.setText(errorBook.getNum()+"次");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return errorBooks == null ? 0 : errorBooks.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionName, tvCollectionTime, tvSpecificChapter,count;

        public ViewHolder(View itemView) {
            super(itemView);
            tvQuestionName = (TextView) itemView.findViewById(R.id.tvQuestionName);
            tvCollectionTime = (TextView) itemView.findViewById(R.id.tvCollectionTime);
            tvSpecificChapter = (TextView) itemView.findViewById(R.id.tvSpecificChapter);
            // The count view is found under the id tvCounts.
            count = (TextView) itemView.findViewById(R.id.tvCounts);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position may be NO_POSITION (-1) when the row is being removed; such a
                    // tap is dropped.
                    if (getAdapterPosition() < 0) return;
                    baseLoadMoreListFragment.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
