// Stand-in of the Microsoft Speech SDK (native, not loadable here): a plain speech engine that "synthesizes" silence, so the app's read-out (AzureTTS) runs.
package com.microsoft.cognitiveservices.speech;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * The audio of a synthesis result, which can be saved as a WAV file (16 kHz, 16-bit mono PCM).
 */
public final class AudioDataStream implements AutoCloseable {
    private final byte[] pcm;

    private AudioDataStream(byte[] pcm) {
        this.pcm = pcm;
    }

    public static AudioDataStream fromResult(SpeechSynthesisResult result) {
        return new AudioDataStream(result.getAudioData());
    }

    public Future<Void> saveToWavFileAsync(String path) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        try (FileOutputStream out = new FileOutputStream(path)) {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
            header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16);
            header.put("data".getBytes()).putInt(pcm.length);
            out.write(header.array());
            out.write(pcm);
            done.complete(null);
        } catch (IOException e) {
            done.completeExceptionally(e);
        }
        return done;
    }

    @Override
    public void close() {
    }
}
