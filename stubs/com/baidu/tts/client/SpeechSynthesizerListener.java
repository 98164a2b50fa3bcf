// Stand-in for the Baidu TTS SDK (an online speech-synthesis service with a native library, not served): what the engine reports of each utterance.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
    void onSpeechStart(String utteranceId);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
