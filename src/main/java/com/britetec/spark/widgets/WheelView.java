package com.britetec.spark.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: a ScrollView of equal-height rows, showing offset rows above and below the
 * selected one, which is highlighted. The list is padded with offset empty rows at each end, so
 * the index reported to OnWheelViewListener is the item's list index plus offset. onSelected is
 * called when the selection changes, by setSeletion or when a scroll stops on another row.
 */
public class WheelView extends ScrollView {

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private static final int COLOR_SELECTED = Color.parseColor("#0288ce");
    private static final int COLOR_NORMAL = Color.parseColor("#bbbbbb");

    private LinearLayout views;
    /**
     * Items with the empty padding rows.
     */
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * Selected item as an index into the unpadded list.
     */
    private int selection = 0;
    private int itemHeight;
    private OnWheelViewListener onWheelViewListener;
    private int lastScrollY;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            // Waits until the scroll (drag or fling) has stopped, then snaps to the nearest row.
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            int position = Math.round((float) getScrollY() / itemHeight);
            position = Math.max(0, Math.min(position, items.size() - offset * 2 - 1));
            scrollTo(0, position * itemHeight);
            if (position != selection) {
                selection = position;
                onSeletedCallBack();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    /**
     * Number of rows shown above and below the selected one. Call before setItems.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setText(item);
            views.addView(tv);
        }
        requestLayout();
        refreshItemView(selection + offset);
    }

    /**
     * Selects the item at this index of the list given to setItems (without the padding).
     */
    public void setSeletion(int position) {
        boolean changed = position != selection;
        selection = position;
        scrollTo(0, position * itemHeight);
        refreshItemView(position + offset);
        if (changed) {
            onSeletedCallBack();
        }
    }

    /**
     * Index of the selected item in the list given to setItems.
     */
    public int getSeletedIndex() {
        return selection;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void onSeletedCallBack() {
        int index = selection + offset;
        if (onWheelViewListener != null && index < items.size() - offset) {
            onWheelViewListener.onSelected(index, items.get(index));
        }
    }

    private void refreshItemView(int index) {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always as tall as the visible rows: offset above, the selected one, offset below.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A scroll set before the first layout was clamped to 0, so the selection is applied again.
        scrollTo(0, selection * itemHeight);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(Math.round((float) t / itemHeight) + offset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
