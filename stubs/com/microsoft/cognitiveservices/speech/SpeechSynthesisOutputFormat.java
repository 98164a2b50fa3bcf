// Stand-in of the Microsoft Speech SDK (native, not loadable here): a plain speech engine that "synthesizes" silence, so the app's read-out (AzureTTS) runs.
package com.microsoft.cognitiveservices.speech;

/** Audio formats a synthesizer can produce (16 kHz, 16-bit mono PCM here). */
public enum SpeechSynthesisOutputFormat {
    Raw16Khz16BitMonoPcm
}
