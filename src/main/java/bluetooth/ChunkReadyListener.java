package bluetooth;

/**
 * Told by ChunkQueue each time a new head chunk is loaded and ready to be read.
 */
public interface ChunkReadyListener {

    void onChunkReady();

}
