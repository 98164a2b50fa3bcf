// Stand-in of the Microsoft Speech SDK (native, not loadable here, and its cloud service cannot be had): plain speech recognition that recognizes nothing itself; after a second of audio it reports the sentence a test sets.
package com.microsoft.cognitiveservices.speech;

/** A recognition session started or stopped. */
public class SessionEventArgs {
    private final String sessionId;

    public SessionEventArgs(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
