package com.bumptech.glide.load.resource.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an ImageVideoWrapper to either an animated GIF or a single Bitmap. It checks the stream
 * header first and falls back to the bitmap decoder when the GIF path yields nothing.
 */
public class GifBitmapWrapperResourceDecoder implements ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> {
  /**
   * Bytes the buffered stream keeps for reset() after the header check; the type parser must read
   * no further than this.
   */
  static final int MARK_LIMIT = 2048;
  private static final ImageTypeParser DEFAULT_IMAGE_TYPE_PARSER = new ImageTypeParser();
  private static final BufferedStreamFactory DEFAULT_STREAM_FACTORY = new BufferedStreamFactory();
  private final ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder;
  private final ResourceDecoder<InputStream, GifDrawable> gifDecoder;
  private final BitmapPool bitmapPool;
  private final ImageTypeParser imageTypeParser;
  private final BufferedStreamFactory streamFactory;
  private String id;

  public GifBitmapWrapperResourceDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder, ResourceDecoder<
      InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool) {
    this(bitmapDecoder, gifDecoder, bitmapPool, DEFAULT_IMAGE_TYPE_PARSER, DEFAULT_STREAM_FACTORY);
  }

  GifBitmapWrapperResourceDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder, ResourceDecoder<
      InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool, ImageTypeParser imageTypeParser,
      BufferedStreamFactory streamFactory) {
    this.bitmapDecoder = bitmapDecoder;
    this.gifDecoder = gifDecoder;
    this.bitmapPool = bitmapPool;
    this.imageTypeParser = imageTypeParser;
    this.streamFactory = streamFactory;
  }

  @Override
  public Resource<GifBitmapWrapper> decode(ImageVideoWrapper source, int width, int height)
      throws IOException {
    // The pooled buffer backs the buffered stream for the whole decode, so it goes back to the
    // pool only in finally, after both decoders have finished.
    ByteArrayPool pool = ByteArrayPool.get();
    byte[] tempBytes = pool.getBytes();
    GifBitmapWrapper wrapper;
    try {
      wrapper = decodeSource(source, width, height, tempBytes);
    } finally {
      pool.releaseBytes(tempBytes);
    }

    // Null means neither decoder produced a result; it is passed on unwrapped.
    return wrapper != null ? new GifBitmapWrapperResource(wrapper) : null;
  }

  private GifBitmapWrapper decodeSource(ImageVideoWrapper source, int width, int height,
      byte[] bytes) throws IOException {
    GifBitmapWrapper wrapper = null;
    // With no stream there is no GIF check; only the bitmap decoder is tried, with the file
    // descriptor.
    if (source.getStream() != null) {
      wrapper = decodeStream(source, width, height, bytes);
    } else {
      wrapper = decodeBitmap(source, width, height);
    }

    return wrapper;
  }

  private GifBitmapWrapper decodeStream(ImageVideoWrapper source, int width, int height,
      byte[] bytes) throws IOException {
    InputStream bis = streamFactory.wrap(source.getStream(), bytes);
    // Mark before the header check so reset() rewinds to the first byte for whichever decoder runs
    // next.
    bis.mark(MARK_LIMIT);

    ImageHeaderParser.ImageType type = imageTypeParser.getImageType(bis);
    bis.reset();

    GifBitmapWrapper result = null;
    if (type == ImageHeaderParser.ImageType.GIF) {
      result = decodeGif(bis, width, height);

    }

    // Decoding the gif may fail even if the type matches.
    if (result == null) {
      // The buffered, rewound stream is passed on, because the header bytes already read now sit
      // in its buffer.
      ImageVideoWrapper forBitmapDecoder = new ImageVideoWrapper(bis, source.getFileDescriptor());
      result = decodeBitmap(forBitmapDecoder, width, height);
    }

    return result;
  }

  private GifBitmapWrapper decodeGif(InputStream is, int width, int height) throws IOException {
    Resource<GifDrawable> gifResource = gifDecoder.decode(is, width, height);
    GifBitmapWrapper wrapper = null;
    if (gifResource != null) {
      GifDrawable gifData = gifResource.get();
      // A single-frame GIF is unwrapped into a plain bitmap of its first frame and treated like
      // any still image.
      if (gifData.getFrameCount() > 1) {
        wrapper = new GifBitmapWrapper(null, gifResource);
      } else {
        Resource<Bitmap> bitmapResource = new BitmapResource(gifData.getFirstFrame(), bitmapPool);
        wrapper = new GifBitmapWrapper(bitmapResource, null);
      }
    }

    return wrapper;
  }

  private GifBitmapWrapper decodeBitmap(ImageVideoWrapper source, int width, int height)
      throws IOException {
    Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
    return bitmapResource != null ? new GifBitmapWrapper(bitmapResource, null) : null;
  }

  @Override
  public String getId() {
    // Cached on first use. The GIF decoder's id comes first, then the bitmap decoder's, so
    // changing either changes this id.
    if (id == null) {
      id = gifDecoder.getId() + bitmapDecoder.getId();
    }
    return id;
  }

  /**
   * A class of its own so the package-private constructor can be given a different parser.
   */
  static class ImageTypeParser {
    public ImageHeaderParser.ImageType getImageType(InputStream is) throws IOException {
      return new ImageHeaderParser(is).getType();
    }
  }

  static class BufferedStreamFactory {
    public InputStream wrap(InputStream original, byte[] buffer) {
      return new RecyclableBufferedInputStream(original, buffer);
    }
  }
}
