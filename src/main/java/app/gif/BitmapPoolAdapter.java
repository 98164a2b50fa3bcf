/*
 * Supplies a frame decoder with bitmaps and scratch arrays from shared pools. Bitmaps always come
 * from and go back to the bitmap pool. Byte and int arrays go through the array pool only when one
 * was given.
 */
package app.gif;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import decoder.FrameDecoder.BitmapProvider;
import pool.ArrayPool;
import pool.BitmapPool;

/** A {@link BitmapProvider} that uses a {@link BitmapPool} to obtain bitmaps. */
public final class BitmapPoolAdapter implements BitmapProvider {
  public final BitmapPool pool;
  @Nullable public final ArrayPool arrayPool;

  /**
   * Constructs an adapter with the given {@link BitmapPool} and {@link ArrayPool}.
   */
  public BitmapPoolAdapter(BitmapPool pool, @Nullable ArrayPool arrayPool) {
    this.pool = pool;
    this.arrayPool = arrayPool;
  }

  @Override
  public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
    return pool.get(width, height, config);
  }

  @Override
  public void releaseBitmap(Bitmap bitmap) {
    pool.put(bitmap);
  }

  @Override
  public byte[] getByteArray(int size) {
    // Without an array pool each request allocates a fresh array, and the matching put methods
    // simply return without keeping the array.
    if (arrayPool == null) {
      return new byte[size];
    }
    return (byte[]) arrayPool.get(size, byte[].class);
  }

  @Override
  public void putByteArray(byte[] bytes) {
    if (arrayPool == null) {
      return;
    }
    // Returned arrays become available to later getByteArray or getIntArray calls through the same
    // array pool.
    arrayPool.put(bytes);
  }

  @Override
  public int[] getIntArray(int size) {
    if (arrayPool == null) {
      return new int[size];
    }
    return (int[]) arrayPool.get(size, int[].class);
  }

  @Override
  public void putIntArray(int[] bytes) {
    if (arrayPool == null) {
      return;
    }
    arrayPool.put(bytes);
  }
}
