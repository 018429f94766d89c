/*
 * Adapts a BaseAdapter to RecyclerView. Every RecyclerView row is a FrameLayout, and each bind
 * asks the wrapped adapter's getView for the row view, passing the frame's first child as the view
 * to reuse. The item count follows the wrapped adapter's getCount. The wrapped adapter's change
 * notifications are forwarded as a full notifyDataSetChanged, so data changes show up only when
 * the wrapped adapter calls its own notifyDataSetChanged.
 */
package com.britetec.spark.adapter;

import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.britetec.spark.base.BaseLoadMoreListFragment;

/**
 * Shows the rows of a ListView adapter (XueBottomListAdapter, ZixunAdapter) in a
 * BaseLoadMoreListFragment's RecyclerView. Each row view is kept in a FrameLayout and handed back
 * to getView as its convertView. Row taps go to the fragment's onItemClick.
 */
public class ListAdapterWrapper extends RecyclerView.Adapter {
    private BaseAdapter adapter;
    private BaseLoadMoreListFragment baseLoadMoreListFragment;

    public ListAdapterWrapper(BaseAdapter adapter, BaseLoadMoreListFragment baseLoadMoreListFragment) {
        this.adapter = adapter;
        this.baseLoadMoreListFragment = baseLoadMoreListFragment;
        // Registered once for the wrapper's lifetime. Without it, the RecyclerView would never
        // re-read getCount or rebind rows after the wrapped adapter's data changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        // RecyclerView.LayoutParams are required because the frame is a direct child of the
        // RecyclerView. MATCH_PARENT width lets the inner row span the whole line.
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(frame) {
        };
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, not captured at creation, because a
                // recycled holder shows different positions over time.
                baseLoadMoreListFragment.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        // On the first bind the frame is empty, so getChildAt(0) returns null and the wrapped
        // adapter inflates a new row. Later binds hand back that row so it is refilled in place.
        View view = adapter.getView(position, frame.getChildAt(0), frame);
        // A row handed back is already inside this frame and has a parent, so only a freshly
        // inflated row is added. Adding a view that already has a parent throws an
        // IllegalStateException.
        if (view.getParent() == null) {
            frame.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getCount();
    }
}
