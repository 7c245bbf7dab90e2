package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;

public interface Target<R> extends LifecycleListener {
  /**
   * Integer.MIN_VALUE can never be a real dimension, so it serves as the marker for original size.
   */
  int SIZE_ORIGINAL = Integer.MIN_VALUE;
  /**
   *
   * @param placeholder The placeholder drawable.
   */
  void onLoadStarted(Drawable placeholder);
  /**
   *
   * @param e The exception or null.
   */
  void onLoadFailed(Exception e, Drawable errorDrawable);
  /**
   *
   * @param resource The resource that was loaded for the target.
   */
  void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation);
  /**
   *
   * @param placeholder The placeholder drawable.
   */
  void onLoadCleared(Drawable placeholder);
  /**
   * The size is reported through cb rather than returned, so callers must wait for the callback.
   */
  void getSize(SizeReadyCallback cb);
  /**
   *
   * @param request The request.
   */
  void setRequest(Request request);
  /**
   *
   * @return The current {@link Request}.
   */
  Request getRequest();
}
