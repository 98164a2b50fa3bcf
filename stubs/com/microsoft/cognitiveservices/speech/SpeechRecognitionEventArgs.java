// Stand-in of the Microsoft Speech SDK (native, not loadable here, and its cloud service cannot be had): plain speech recognition that recognizes nothing itself; after a second of audio it reports the sentence a test sets.
package com.microsoft.cognitiveservices.speech;

/** A recognizing or recognized result. */
public class SpeechRecognitionEventArgs extends RecognitionEventArgs {
    private final SpeechRecognitionResult result;

    public SpeechRecognitionEventArgs(String sessionId, SpeechRecognitionResult result) {
        super(sessionId);
        this.result = result;
    }

    public SpeechRecognitionResult getResult() {
        return result;
    }
}
