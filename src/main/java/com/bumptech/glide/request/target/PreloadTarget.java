package com.bumptech.glide.request.target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Loads at a fixed size and clears its own request as soon as a resource arrives.
 */
public final class PreloadTarget<Z> extends SimpleTarget<Z> {

  public static <Z> PreloadTarget<Z> obtain(int width, int height) {
    return new PreloadTarget<>(width, height);
  }

  private PreloadTarget(int width, int height) {
    super(width, height);
  }

  @Override
  public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
    Glide.clear(this);
  }
}
