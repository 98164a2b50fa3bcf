/*
 * Splits queued byte arrays into pieces of at most chunkLimit bytes. enqueue appends an array, and
 * loadHead makes the first array current and notifies the listener. read then hands out the next
 * piece, and removeHead drops the head and loads the following array. The list is guarded by lock,
 * while read, isDrained and setNextLimit use the cursor fields without it.
 */
package bluetooth;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ChunkQueue {

    public final Lock lock = new ReentrantLock();

    public ArrayList<byte[]> chunks = new ArrayList<byte[]>();

    public ChunkReadyListener listener;

    public byte[] current = null;

    public int remaining = 0;
    public int offset = 0;

    public int chunkLimit = 20;
    public boolean limitPending = false;
    public int nextLimit = chunkLimit;

    public ChunkQueue(ChunkReadyListener listener) {
        chunks.clear();

        this.listener = listener;
    }

    public boolean enqueue(byte[] chunk) {
        lock.lock();

        int prev_size = chunks.size();
        chunks.add(chunk);

        // Only an empty queue loads the new array, so an array that is still being read is not
        // replaced.
        if (prev_size == 0) loadHead();

        lock.unlock();
        return true;
    }

    public byte[] read() {
        // With a 45-byte head and a limit of 20, successive calls return 20, 20 and 5 bytes, after
        // which isDrained is true.
        int size = remaining > chunkLimit ? chunkLimit : remaining;
        Log.e("getBuffer", size + ";" + remaining + ";" + chunkLimit);
        byte[] result = new byte[size];

        System.arraycopy(current, offset, result, 0, size);

        remaining -= size;
        offset += size;

        Log.e("getBuffer", "end:" + size);
        return result;
    }

    public boolean isDrained() {
        return remaining == 0;
    }

    public void removeHead() {
        lock.lock();

        chunks.remove(0);
        if (chunks.size() > 0) loadHead();

        lock.unlock();
    }

    public final void loadHead() {
        current = chunks.get(0);

        remaining = current.length;
        offset = 0;

        // A limit set by setNextLimit applies from the next head loaded, never in the middle of an
        // array.
        if (limitPending) {
            chunkLimit = nextLimit;
            limitPending = false;
        }

        if (listener != null) listener.onChunkReady();
    }

    public void setNextLimit(int value) {
        limitPending = true;
        nextLimit = value;
    }

}
