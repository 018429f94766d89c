package com.britetec.spark.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Catalog picker (unit, chapter, section; province, city, area). Same API as WheelView,
 * including the nested OnWheelViewListener.
 */
public class CatalogWheelView extends WheelView {

    public CatalogWheelView(Context context) {
        super(context);
    }

    public CatalogWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
