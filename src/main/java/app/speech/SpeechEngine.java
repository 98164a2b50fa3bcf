/*
 * Contract for a speech engine. The engine is configured with a context and a config handle, then
 * either started with a recognition callback or given an audio listener, online or offline.
 */
package app.speech;

import android.content.Context;

import app.jaltaro.ble.AudioDataListener;
import app.jaltaro.ble.RecognizeCallback;

/**
 * 实时语音转译管理
 */
public abstract class SpeechEngine {
    public abstract void configure(Context context, TranslateConfig.ConfigHandle configHandle);

    public abstract void start(Context context, RecognizeCallback recognizeCallback, boolean offline);

    public abstract void setResultListener(AudioDataListener audioDataListener, boolean offline);
}
