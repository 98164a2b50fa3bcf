// Stand-in for the Baidu TTS SDK (an online speech-synthesis service with a native library, not served): a plain engine that takes the app's settings and utterances, keeps what it was asked to say (spoken) and reports each utterance as started and, after the time it would take to say, finished, in order, without making sound.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_LANGUAGE = "language";
    public static final String LANGUAGE_ZH = "ZH";
    public static final String LANGUAGE_EN = "EN";
    public static final String PARAM_AUDIO_ENCODE = "aue";
    public static final String AUDIO_ENCODE_PCM = "4";
    public static final String PARAM_AUDIO_RATE = "rate";
    public static final String AUDIO_BITRATE_PCM = "16000";

    /** Every text that an engine was asked to say, in order. */
    public static final List<String> spoken = new CopyOnWriteArrayList<>();

    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private String apiKey;
    private boolean ready;
    private long busyUntil;

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /** 0 once online synthesis is set up; -1 without an api key. */
    public int initTts(TtsMode mode) {
        ready = !TextUtils.isEmpty(apiKey);
        return ready ? 0 : -1;
    }

    public int speak(String text) {
        return speak(text, "0");
    }

    public int speak(String text, String utteranceId) {
        if (!ready || TextUtils.isEmpty(text)) {
            return -1;
        }
        spoken.add(text);
        SpeechSynthesizerListener current = listener;
        if (current != null) {
            // Utterances are read one after another, each taking 60 ms a character.
            long start = Math.max(SystemClock.uptimeMillis(), busyUntil);
            busyUntil = start + 60L * text.length();
            main.postAtTime(() -> current.onSpeechStart(utteranceId), start);
            main.postAtTime(() -> current.onSpeechFinish(utteranceId), busyUntil);
        }
        return 0;
    }

    public int stop() {
        main.removeCallbacksAndMessages(null);
        busyUntil = 0;
        return 0;
    }

    public int release() {
        stop();
        ready = false;
        listener = null;
        return 0;
    }
}
