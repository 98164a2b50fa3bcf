// Stand-in of the Microsoft Speech SDK (native, not loadable here): a plain speech engine that "synthesizes" silence and recognizes nothing itself.
package com.microsoft.cognitiveservices.speech;

import java.util.EnumMap;
import java.util.Map;

/**
 * The subscription and output settings a synthesizer or a recognizer is made with.
 */
public class SpeechConfig implements AutoCloseable {
    private final String subscriptionKey;
    private final String region;
    private String speechSynthesisVoiceName = "";
    private SpeechSynthesisOutputFormat outputFormat = SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm;
    private String speechRecognitionLanguage = "en-US";
    private final Map<PropertyId, String> properties = new EnumMap<>(PropertyId.class);

    protected SpeechConfig(String subscriptionKey, String region) {
        this.subscriptionKey = subscriptionKey;
        this.region = region;
    }

    /**
     * Any key and region are kept as given; the SDK throws on null or blank ones.
     */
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

    public String getSpeechRecognitionLanguage() {
        return speechRecognitionLanguage;
    }

    public void setSpeechRecognitionLanguage(String language) {
        speechRecognitionLanguage = language;
    }

    public void setProperty(PropertyId id, String value) {
        properties.put(id, value);
    }

    /**
     * Unset properties give null here, where the SDK gives an empty string.
     */
    public String getProperty(PropertyId id) {
        return properties.get(id);
    }

    @Override
    public void close() {
    }
}
