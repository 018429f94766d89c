/*
 * Builds a RecyclerView inside a SwipeRefreshLayout from fragment_base_load_more and leaves the
 * data work to subclasses. Pulling down calls refresh, and scrolling to the last row calls
 * loadMore when haveMore reports more pages. The spinner is the only in-flight flag: it is turned
 * on before loadMore and turned off by any of the four network callbacks, so a request that never
 * reports back blocks further loading. createLayoutManager lets a subclass, such as the grid
 * variant, swap the layout.
 */
package com.britetec.spark.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.spark.R;

/**
 * Pull-to-refresh list with load-more at the end. The subclass supplies the adapter, starts its
 * own first request and stops the spinner on its success codes. Any network callback also stops
 * it here. Adapters forward row clicks to onItemClick.
 */
public abstract class BaseLoadMoreListFragment extends BaseFragment {
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Hidden when the view is made, and nothing in this class shows it again.
     */
    protected View noDataLayout;
    protected ImageView noDataImage;
    protected TextView noDataNotice;
    /**
     * Kept so the scroll listener can ask for the last visible position. It is set in
     * onCreateView.
     */
    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_load_more, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noDataLayout = view.findViewById(R.id.noDataLayout);
        noDataImage = (ImageView) view.findViewById(R.id.noDataImage);
        noDataNotice = (TextView) view.findViewById(R.id.noDataNotice);
        noDataLayout.setVisibility(View.GONE);

        // Called once per view creation, so a column count set after this point does not reach an
        // existing grid.
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        // getAdapter is called only here, and the RecyclerView keeps that instance. The subclass
        // must return the adapter it will later fill.
        recyclerView.setAdapter(getAdapter());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The spinner doubles as the loading flag, so one page is asked for at a time.
                int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
                // count > 0 matters because with no rows findLastVisibleItemPosition returns -1,
                // which equals count - 1. With 20 rows, the check fires once row 19 is visible,
                // the spinner is off and haveMore is true.
                if (count > 0 && layoutManager.findLastVisibleItemPosition() == count - 1
                        && !swipeRefreshLayout.isRefreshing() && haveMore()) {
                    // Set before loadMore, so scroll events during the request fail the
                    // isRefreshing check.
                    swipeRefreshLayout.setRefreshing(true);
                    loadMore();
                }
            }
        });
        return view;
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        // The inherited handling runs first, then the spinner stops whatever the requestCode.
        super.onRequestSuccess(requestCode);
        stopRefreshing();
    }

    @Override
    public void onRequestError(int requestCode, String errorCode, String errorInfo) {
        super.onRequestError(requestCode, errorCode, errorInfo);
        stopRefreshing();
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
        stopRefreshing();
    }

    @Override
    public void onNoConnect() {
        super.onNoConnect();
        stopRefreshing();
    }

    LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    private void stopRefreshing() {
        // swipeRefreshLayout is set only in onCreateView, so a callback arriving before the view
        // exists finds it null.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public abstract RecyclerView.Adapter getAdapter();

    /**
     * Checked on every scroll event that reaches the last row. Returning false stops further
     * loadMore calls.
     */
    public abstract boolean haveMore();

    public abstract void loadMore();

    public abstract void refresh();

    /**
     * Receives the adapter position of a tapped row from the adapters.
     */
    public abstract void onItemClick(int position);
}
