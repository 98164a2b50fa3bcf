/*
 * Hands out a new zero-capacity heap ByteBuffer on every call.
 */
package app.concurrent;

import java.nio.ByteBuffer;

public abstract class EmptyBuffers {
	public static ByteBuffer emptyBuffer() {
		return ByteBuffer.allocate(0);
	}
}
