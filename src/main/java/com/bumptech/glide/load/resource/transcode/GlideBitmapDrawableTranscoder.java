package com.bumptech.glide.load.resource.transcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawableResource;

public class GlideBitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, GlideBitmapDrawable> {
  private final Resources resources;
  private final BitmapPool bitmapPool;

  /**
   * Takes the app's Resources and the shared Glide bitmap pool from the context.
   */
  public GlideBitmapDrawableTranscoder(Context context) {
    this(context.getResources(), Glide.get(context).getBitmapPool());
  }

  public GlideBitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
    this.resources = resources;
    this.bitmapPool = bitmapPool;
  }

  @Override
  public Resource<GlideBitmapDrawable> transcode(Resource<Bitmap> toTranscode) {
    GlideBitmapDrawable drawable = new GlideBitmapDrawable(resources, toTranscode
        .get());
    // Every resource this returns gets the same pool that was given at construction.
    return new GlideBitmapDrawableResource(drawable, bitmapPool);
  }

  @Override
  public String getId() {
    return
        "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
  }
}
