/*
 * Stand-in for the UMeng social SDK (share and third-party sign-in): the image attached to a share,
 * given as a URL or a resource id. It is only held; nothing is uploaded.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private String url;
    private int resId;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
