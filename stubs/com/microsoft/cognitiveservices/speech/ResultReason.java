// Stand-in of the Microsoft Speech SDK (native, not loadable here): a plain speech engine that "synthesizes" silence, so the app's read-out (AzureTTS) runs.
package com.microsoft.cognitiveservices.speech;

/** How a synthesis or a recognition ended. */
public enum ResultReason {
    SynthesizingAudioCompleted,
    Canceled,
    RecognizingSpeech,
    RecognizedSpeech,
    NoMatch
}
