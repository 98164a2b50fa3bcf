// Stand-in of the Microsoft Speech SDK (native, not loadable here): a plain speech engine that "synthesizes" silence, so the app's read-out (AzureTTS) runs.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Turns text into audio: here 40 ms of silence a character (at most 10 s), 16 kHz 16-bit mono.
 * Empty text is cancelled.
 */
public final class SpeechSynthesizer implements AutoCloseable {
    private static final int BYTES_PER_MS = 32;
    private final SpeechConfig config;

    public SpeechSynthesizer(SpeechConfig config, AudioConfig audioConfig) {
        this.config = config;
    }

    public SpeechSynthesisResult SpeakText(String text) {
        if (text == null || text.isEmpty()) {
            return new SpeechSynthesisResult(ResultReason.Canceled, new byte[0], "empty text");
        }
        int ms = Math.min(10_000, 40 * text.length());
        return new SpeechSynthesisResult(ResultReason.SynthesizingAudioCompleted, new byte[ms * BYTES_PER_MS], null);
    }

    public Future<SpeechSynthesisResult> SpeakTextAsync(String text) {
        return CompletableFuture.completedFuture(SpeakText(text));
    }

    @Override
    public void close() {
    }
}
