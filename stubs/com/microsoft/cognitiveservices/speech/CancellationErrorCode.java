// Stand-in of the Microsoft Speech SDK (native, not loadable here, and its cloud service cannot be had): plain speech recognition that recognizes nothing itself; after a second of audio it reports the sentence a test sets.
package com.microsoft.cognitiveservices.speech;

/** Why a recognition was cancelled with an error. */
public enum CancellationErrorCode {
    NoError(0),
    AuthenticationFailure(1),
    BadRequest(2),
    TooManyRequests(3),
    Forbidden(4),
    ConnectionFailure(5),
    ServiceTimeout(6),
    ServiceError(7),
    ServiceUnavailable(8),
    RuntimeError(9);

    private final int value;

    CancellationErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
