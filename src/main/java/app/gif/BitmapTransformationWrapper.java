/*
 * Applies a bitmap transformation to a GIF drawable by transforming only its first frame. The
 * transformation and the resulting frame are handed to the drawable, and the original resource is
 * returned rather than a new one. Equality, hash and disk cache key all delegate to the wrapped
 * transformation, so wrappers around equal transformations act as the same key.
 */
package app.gif;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

import bitmap.BitmapResource;
import engine.Resource;
import pool.BitmapPool;
import transform.Transformation;
import util.Preconditions;

public class BitmapTransformationWrapper implements Transformation {
  public final Transformation wrapped;

  public BitmapTransformationWrapper(Transformation wrapped) {
    this.wrapped = (Transformation) Preconditions.checkNotNull(wrapped);
  }

  @Override
  public Resource transform(
          Context context, Resource resource, int outWidth, int outHeight) {
    GifDrawable gifDrawable = (GifDrawable) resource.get();
    // The pool is taken from the Glide instance for this context and backs the temporary
    // first-frame resource.
    BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
    Bitmap initialFrame = gifDrawable.getFirstFrame();
    Resource bitmapResource =
            new BitmapResource(initialFrame, bitmapPool);
    Resource transformed =
        wrapped.transform(context, bitmapResource, outWidth, outHeight);
    // A transformation may return its input unchanged. Only a distinct result causes the temporary
    // resource to be recycled, so an unchanged frame is not freed while it is still handed to the
    // drawable.
    if (!bitmapResource.equals(transformed)) {
      bitmapResource.recycle();
    }
    Bitmap transformedFrame = (Bitmap) transformed.get();
    // The drawable keeps both the transformation and its transformed first frame.
    gifDrawable.setFrameTransformation(wrapped, transformedFrame);
    return resource;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof BitmapTransformationWrapper) {
      BitmapTransformationWrapper other = (BitmapTransformationWrapper) o;
      return wrapped.equals(other.wrapped);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return wrapped.hashCode();
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    wrapped.updateDiskCacheKey(messageDigest);
  }
}
