package com.bumptech.glide.load.resource.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;

/**
 * Turns the wrapper into one GlideDrawable: a held bitmap is transcoded, otherwise the GIF
 * resource is returned as it is.
 */
public class GifBitmapWrapperDrawableTranscoder implements
    ResourceTranscoder<GifBitmapWrapper, GlideDrawable> {
  private final ResourceTranscoder<Bitmap, GlideBitmapDrawable> bitmapTranscoder;

  public GifBitmapWrapperDrawableTranscoder(ResourceTranscoder<Bitmap, GlideBitmapDrawable>
                                        bitmapDrawableResourceTranscoder) {
    this.bitmapTranscoder = bitmapDrawableResourceTranscoder;
  }

  @Override
  public Resource<GlideDrawable> transcode(Resource<GifBitmapWrapper> toTranscode) {
    GifBitmapWrapper gifBitmap = toTranscode.get();
    Resource<Bitmap> bitmapResource = gifBitmap.getBitmapResource();

    // Resource<Bitmap> or null.
    final Resource<? extends GlideDrawable> result;
    // The bitmap wins; the GIF resource is used only when no bitmap resource is set.
    if (bitmapResource != null) {
      result = bitmapTranscoder.transcode(bitmapResource);
    } else {
      result = gifBitmap.getGifResource();
    }
    // This is unchecked but always safe, anything that extends a Drawable can be cast to Drawable.
    return (Resource<GlideDrawable>) result;
  }

  @Override
  public String getId() {
    return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
  }
}
