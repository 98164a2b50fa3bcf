/*
 * Wraps a byte array as a DataResource whose get hands back the very array it holds, not a copy,
 * and whose release does nothing.
 */
package io.buffer;

import resource.DataResource;
import util.Checks;

public class ByteArrayData implements DataResource {
    public final byte[] data;

    public ByteArrayData(byte[] data) {
        this.data = (byte[]) Checks.checkNotNull(data);
    }

    @Override
    public void release() {
    }

    @Override
    public int length() {
        return this.data.length;
    }

    @Override
    public byte[] get() {
        return this.data;
    }

    @Override
    public Class getDataClass() {
        return byte[].class;
    }
}
