// Stand-in of the Microsoft Speech SDK (native, not loadable here, and its cloud service cannot be had): plain speech recognition that recognizes nothing itself; after a second of audio it reports the sentence a test sets.
package com.microsoft.cognitiveservices.speech;

/** The language a result was recognized in. */
public final class AutoDetectSourceLanguageResult {
    private final String language;

    private AutoDetectSourceLanguageResult(String language) {
        this.language = language;
    }

    public static AutoDetectSourceLanguageResult fromResult(SpeechRecognitionResult result) {
        return new AutoDetectSourceLanguageResult(result.language);
    }

    public String getLanguage() {
        return language;
    }
}
