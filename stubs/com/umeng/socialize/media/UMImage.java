package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share service: the image attached to a share, either a drawable
 * resource of the app or a web image url.
 */
public class UMImage {
    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }

    /** The drawable resource id, 0 for a web image. */
    public int getResId() {
        return resId;
    }

    /** The web image url, null for a drawable resource. */
    public String getUrl() {
        return url;
    }
}
