package com.bumptech.glide.request.target;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

public class GlideDrawableImageViewTarget extends ImageViewTarget<GlideDrawable> {
    private static final float SQUARE_TOLERANCE = 0.05f;
    private int loopCount;
    private GlideDrawable resource;

    public GlideDrawableImageViewTarget(ImageView view) {
        // The default loop count of -1 is handed to every loaded drawable through setLoopCount.
        this(view, -1);
    }

    public GlideDrawableImageViewTarget(ImageView view, int loopCount) {
        super(view);
        this.loopCount = loopCount;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        if (!resource.isAnimated()) {
            // Both ratios are width over height. A view with height 0 gives Infinity or NaN, which
            // fails the tolerance test below, so no squaring happens.
            float viewRatio = view.getWidth() / (float) view.getHeight();
            float drawableRatio = resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // A nearly square drawable in a nearly square view is squared to the view's width.
            if (Math.abs(viewRatio - 1f) <= SQUARE_TOLERANCE && Math.abs(drawableRatio - 1f) <= SQUARE_TOLERANCE) {
                resource = new SquaringDrawable(resource, view.getWidth());
            }
        }
        super.onResourceReady(resource, animation);
        // Stored after the super call so onStart and onStop act on the drawable now shown,
        // including any SquaringDrawable wrapper.
        this.resource = resource;

        resource.setLoopCount(loopCount);
        resource.start();
    }

    @Override
    protected void setResource(GlideDrawable resource) {
        view.setImageDrawable(resource);
    }

    @Override
    public void onStart() {
        if (resource != null) {
            resource.start();
        }
    }

    @Override
    public void onStop() {
        if (resource != null) {
            resource.stop();
        }
    }

}
