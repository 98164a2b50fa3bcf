// Stand-in of the Microsoft Speech SDK (native, not loadable here): a plain speech engine that "synthesizes" silence and recognizes nothing itself.
package com.microsoft.cognitiveservices.speech.audio;

/**
 * Where synthesized audio goes (a synthesizer made without one keeps the audio in its result), or
 * the stream a recognizer pulls its audio from.
 */
public final class AudioConfig {
    private final PullAudioInputStreamCallback stream;

    private AudioConfig(PullAudioInputStreamCallback stream) {
        this.stream = stream;
    }

    public static AudioConfig fromStreamInput(PullAudioInputStreamCallback callback) {
        return new AudioConfig(callback);
    }

    public PullAudioInputStreamCallback getStream() {
        return stream;
    }
}
