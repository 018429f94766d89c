/*
 * Draws one dot per page of the attached ViewPager in a centred row, white for the current page
 * and half-transparent white for the others. Width comes from the page count times the dot
 * diameter plus the gaps. The page-change listener only asks for a redraw, and setViewPager moves
 * that listener from the old pager to the new one, so the view follows whichever pager was set
 * last.
 */
package com.britetec.spark.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Page dots for a ViewPager: one dot per page, the current page's dot highlighted. The page count
 * is read from the pager's adapter at each draw.
 */
public class CircleIndicator extends View {
    private ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp converted to pixels; gap equals one diameter, so neighbouring dots sit one dot
        // apart.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        gap = radius * 2;
    }

    public void setViewPager(ViewPager viewPager) {
        // Called again with each new adapter, so the listener is never added twice.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        requestLayout();
        invalidate();
    }

    /**
     * 0 with no pager or adapter, so before setViewPager the view measures to padding only and
     * onDraw returns early.
     */
    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example: 3 pages with a 6px radius and 12px gap give 3*12 + 2*12 = 60px plus padding;
        // max keeps the gap term at 0 when there are no pages.
        int width = (int) (count * radius * 2 + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        int current = viewPager.getCurrentItem();
        float total = count * radius * 2 + (count - 1) * gap;
        // Starts one radius in from the left edge of the centred row, because circles are drawn
        // from their centre; centring uses the full width, not the padding.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // 0x80FFFFFF is white at alpha 0x80, about half opacity.
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
