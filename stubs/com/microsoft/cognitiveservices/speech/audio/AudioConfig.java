// Stand-in of the Microsoft Speech SDK (native, not loadable here): a plain speech engine that "synthesizes" silence, so the app's read-out (AzureTTS) runs.
package com.microsoft.cognitiveservices.speech.audio;

/** Where synthesized audio goes; a synthesizer made without one keeps the audio in its result. */
public final class AudioConfig {
    private AudioConfig() {
    }
}
