package com.britetec.spark.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Catalog picker of level 1 in XueFragment. A class of its own because the layout names it and
 * the code casts to it. The API is CatalogWheelView's.
 */
public class CatalogWheelView1 extends CatalogWheelView {

    public CatalogWheelView1(Context context) {
        super(context);
    }

    public CatalogWheelView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
