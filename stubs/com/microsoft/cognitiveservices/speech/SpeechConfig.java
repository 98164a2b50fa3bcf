// Stand-in of the Microsoft Speech SDK (native, not loadable here): a plain speech engine that "synthesizes" silence, so the app's read-out (AzureTTS) runs.
package com.microsoft.cognitiveservices.speech;

/**
 * The subscription and output settings a synthesizer is made with.
 */
public final class SpeechConfig implements AutoCloseable {
    private final String subscriptionKey;
    private final String region;
    private String speechSynthesisVoiceName = "";
    private SpeechSynthesisOutputFormat outputFormat = SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm;

    private SpeechConfig(String subscriptionKey, String region) {
        this.subscriptionKey = subscriptionKey;
        this.region = region;
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig(subscriptionKey, region);
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public String getRegion() {
        return region;
    }

    public String getSpeechSynthesisVoiceName() {
        return speechSynthesisVoiceName;
    }

    public void setSpeechSynthesisVoiceName(String voiceName) {
        speechSynthesisVoiceName = voiceName;
    }

    public SpeechSynthesisOutputFormat getSpeechSynthesisOutputFormat() {
        return outputFormat;
    }

    public void setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat format) {
        outputFormat = format;
    }

    @Override
    public void close() {
    }
}
