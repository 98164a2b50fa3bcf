/*
 * Writes straight to the wrapped stream and reports the running byte total to onProgress after
 * every array or single-byte write.
 */
package progress

import java.io.FilterOutputStream
import java.io.OutputStream

/**
 * 输出流
 */
class ProgressOutputStream(stream: OutputStream, private val onProgress: (Long) -> Unit) :
    FilterOutputStream(stream) {

    private var bytesWritten = 0L

    override fun write(buffer: ByteArray, offset: Int, length: Int) {

        // Calling out directly skips FilterOutputStream's array write, which loops through
        // write(b) and so would count each byte twice. The total only grows after the write
        // returns.
        out.write(buffer, offset, length).also {

            this.bytesWritten += length.toLong()
            this.onProgress(bytesWritten)
        }
    }

    override fun write(b: Int) {
        out.write(b).also {

            this.bytesWritten += 1L
            this.onProgress(bytesWritten)
        }
    }

}
