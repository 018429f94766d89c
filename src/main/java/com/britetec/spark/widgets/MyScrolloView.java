/*
 * Tells a single listener, on each scroll change, whether the first child's bottom is in view.
 */
package com.britetec.spark.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener, on every scroll, whether the bottom has been reached.
 */
public class MyScrolloView extends ScrollView {

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }

    /**
     * Null until set; while null, scroll changes are not reported.
     */
    private OnScrollToBottomListener onScrollToBottomListener;

    public MyScrolloView(Context context) {
        super(context);
    }

    public MyScrolloView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollToBottomListener != null) {
            View child = getChildAt(0);
            // With a 1300 px child, an 800 px view and no padding, t = 500 reaches the bottom and
            // t = 499 does not; the paddings shrink the visible height, and no child means false.
            onScrollToBottomListener.onScrollBottomListener(child != null
                    && t + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight());
        }
    }
}
