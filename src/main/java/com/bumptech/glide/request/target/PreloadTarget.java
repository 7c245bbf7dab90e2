package com.bumptech.glide.request.target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Loads at a fixed size and clears its own request as soon as a resource arrives.
 */
public final class ClearTarget<Z> extends SimpleTarget<Z> {

  public static <Z> ClearTarget<Z> of(int width, int height) {
    return new ClearTarget<>(width, height);
  }

  private ClearTarget(int width, int height) {
    super(width, height);
  }

  @Override
  public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
    Glide.clear(this);
  }
}
