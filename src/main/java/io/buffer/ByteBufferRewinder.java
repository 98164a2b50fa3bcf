/*
 * Lets a ByteBuffer be read again from the start: rewind moves the position back to zero, keeping
 * the limit, and returns the same buffer. The nested factory creates one wrapper per buffer.
 */
package io.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import rewind.Rewinder;

public class ByteBufferRewinder implements Rewinder {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void release() {
    }

    @Override
    public ByteBuffer rewind() {
        // Called through Buffer so the call does not bind to the covariant ByteBuffer override
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    public static class ByteBufferRewinderFactory implements Rewinder.Factory {
        @Override
        public Class getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public Rewinder build(Object data) {
            // Casts first, so data that is not a ByteBuffer fails with ClassCastException.
            return build((ByteBuffer) data);
        }

        public Rewinder build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }
    }
}
