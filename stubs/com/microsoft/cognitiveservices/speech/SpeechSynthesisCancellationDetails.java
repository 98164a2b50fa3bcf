// Stand-in of the Microsoft Speech SDK (native, not loadable here): a plain speech engine that "synthesizes" silence, so the app's read-out (AzureTTS) runs.
package com.microsoft.cognitiveservices.speech;

/** Why a synthesis result was cancelled. */
public final class SpeechSynthesisCancellationDetails {
    private final CancellationReason reason;
    private final String errorDetails;

    private SpeechSynthesisCancellationDetails(CancellationReason reason, String errorDetails) {
        this.reason = reason;
        this.errorDetails = errorDetails;
    }

    public static SpeechSynthesisCancellationDetails fromResult(SpeechSynthesisResult result) {
        return new SpeechSynthesisCancellationDetails(CancellationReason.Error, result.errorDetails);
    }

    public CancellationReason getReason() {
        return reason;
    }

    public String getErrorCode() {
        return "BadRequest";
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}
