package com.bumptech.glide.load.resource.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.provider.DataLoadProvider;

import java.io.File;
import java.io.InputStream;

/**
 * Combines the bitmap and GIF providers into one provider that yields GifBitmapWrapper.
 */
public class ImageVideoGifDrawableLoadProvider implements DataLoadProvider<ImageVideoWrapper,
    GifBitmapWrapper> {
  private final ResourceDecoder<File, GifBitmapWrapper> fileDecoder;
  private final Encoder<ImageVideoWrapper> sourceEncoder;
  private final ResourceEncoder<GifBitmapWrapper> encoder;
  private final ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> sourceDecoder;

  public ImageVideoGifDrawableLoadProvider(DataLoadProvider<ImageVideoWrapper, Bitmap> bitmapProvider,
                                 DataLoadProvider<InputStream, GifDrawable> gifProvider, BitmapPool bitmapPool) {
    ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> sourceDecoder = new GifBitmapWrapperResourceDecoder(bitmapProvider.getSourceDecoder(),
        gifProvider.getSourceDecoder(), bitmapPool);
    ResourceDecoder<InputStream, GifBitmapWrapper> bytefileDecoder = new GifBitmapWrapperStreamResourceDecoder(sourceDecoder);
    // Cached files are read back as File to InputStream to ImageVideoWrapper. They end in the same
    // GifBitmapWrapperResourceDecoder used for source data, so cache and source share one type check and
    // fallback.
    ResourceDecoder<File, GifBitmapWrapper> fileDecoder = new FileToStreamDecoder<GifBitmapWrapper>(bytefileDecoder);

    this.fileDecoder = fileDecoder;
    this.sourceDecoder = sourceDecoder;
    // Built from both providers' result encoders.
    encoder = new GifBitmapWrapperResourceEncoder(bitmapProvider.getEncoder(), gifProvider.getEncoder());
    // Source data is written with the bitmap provider's source encoder only; the GIF provider's
    // source encoder is not used.
    sourceEncoder = bitmapProvider.getSourceEncoder();
  }

  @Override
  public ResourceDecoder<File, GifBitmapWrapper> getCacheDecoder() {
    return fileDecoder;
  }

  @Override
  public ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> getSourceDecoder() {
    return sourceDecoder;
  }

  @Override
  public Encoder<ImageVideoWrapper> getSourceEncoder() {
    return sourceEncoder;
  }

  @Override
  public ResourceEncoder<GifBitmapWrapper> getEncoder() {
    return encoder;
  }
}
