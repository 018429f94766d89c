package com.britetec.spark;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Shadows that make views behave as on a device (registered in robolectric.properties). */
public final class TestShadows {
    private TestShadows() {
    }

    /** The tab host as on a device (Robolectric's own TabHost shadow adds no tab views). */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** Tab specs as on a device. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** A WebView that, like a device's, takes its width from its parent and its page's height once laid out. */
    @Implements(WebView.class)
    public static class RenderedWebView extends ShadowWebView {
        @RealObject WebView web;

        @Implementation
        protected void onMeasure(int widthSpec, int heightSpec) {
            reflector(ViewFrame.class, web).setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), 300);
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return reflector(ViewFrame.class, web).setFrame(left, top, right, bottom);
        }

        @Implementation
        protected int getContentHeight() {
            return web.getHeight();
        }

        @Implementation
        protected float getScale() {
            return 1f;
        }
    }

    @ForType(View.class)
    interface ViewFrame {
        void setMeasuredDimension(int width, int height);

        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
