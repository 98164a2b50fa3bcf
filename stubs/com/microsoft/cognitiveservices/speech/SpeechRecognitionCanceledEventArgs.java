// Stand-in of the Microsoft Speech SDK (native, not loadable here, and its cloud service cannot be had): plain speech recognition that recognizes nothing itself; after a second of audio it reports the sentence a test sets.
package com.microsoft.cognitiveservices.speech;

/** Recognition ended before it was stopped: the audio ended, or an error. */
public class SpeechRecognitionCanceledEventArgs extends SpeechRecognitionEventArgs {
    private final CancellationReason reason;
    private final CancellationErrorCode errorCode;
    private final String errorDetails;

    public SpeechRecognitionCanceledEventArgs(String sessionId, CancellationReason reason,
                                              CancellationErrorCode errorCode, String errorDetails) {
        super(sessionId, new SpeechRecognitionResult(ResultReason.Canceled, "", null));
        this.reason = reason;
        this.errorCode = errorCode;
        this.errorDetails = errorDetails;
    }

    public CancellationReason getReason() {
        return reason;
    }

    public CancellationErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}
