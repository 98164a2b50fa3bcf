// Stand-in for the Baidu TTS SDK (an online speech-synthesis service with a native library, not served): an error of one utterance.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
