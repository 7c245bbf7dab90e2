package com.bumptech.glide.load.resource.gifbitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.ImageVideoWrapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapts a bare InputStream, with no file descriptor, to the ImageVideoWrapper decoder, so the
 * stream path is taken whenever the stream is non-null.
 */
public class GifBitmapWrapperStreamResourceDecoder implements ResourceDecoder<InputStream, GifBitmapWrapper> {
  private final ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> imageSourceDecoder;

  public GifBitmapWrapperStreamResourceDecoder(ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> imageSourceDecoder) {
    this.imageSourceDecoder = imageSourceDecoder;
  }
  @Override
  public Resource<GifBitmapWrapper> decode(InputStream source, int width, int height)
      throws IOException {
    ImageVideoWrapper imageSource = new ImageVideoWrapper(source, null);
    return imageSourceDecoder.decode(imageSource, width, height);
  }

  @Override
  public String getId() {
    // Shares the wrapped decoder's id, so both entry points report the same id.
    return imageSourceDecoder.getId();
  }
}
