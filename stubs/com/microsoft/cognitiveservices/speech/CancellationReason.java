// Stand-in of the Microsoft Speech SDK (native, not loadable here): a plain speech engine that "synthesizes" silence, so the app's read-out (AzureTTS) runs.
package com.microsoft.cognitiveservices.speech;

/** Why a synthesis was cancelled. */
public enum CancellationReason {
    Error,
    EndOfStream
}
