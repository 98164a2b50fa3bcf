/*
 * Counts the bytes that pass through the array read and through skip, and calls onProgress with
 * the running total after each. mark and reset save and restore that total along with the stream
 * position.
 */
package progress

import java.io.FilterInputStream
import java.io.InputStream

/**
 * 输入流
 */
class ProgressInputStream(stream: InputStream, private val onProgress: (Long) -> Unit) : FilterInputStream(stream) {

    private var bytesRead = 0L
    private var markedBytes = -1L

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // At end of stream read returns -1, which max clamps to 0, so the total stays the same
        // while onProgress still fires.
        return super.read(buffer, offset, length).apply { bytesRead += Math.max(this, 0) }.apply { onProgress(bytesRead) }
    }

    override fun skip(n: Long): Long {
        return super.skip(n).apply { bytesRead += Math.max(this, 0L) }.apply { onProgress(bytesRead) }
    }

    override fun mark(readlimit: Int) {
        super.mark(readlimit)
        this.markedBytes = this.bytesRead
    }

    override fun reset() {
        super.reset()
        this.bytesRead = this.markedBytes
    }
}
