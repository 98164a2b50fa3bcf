/*
 * Routes speech recognition commands to a per-platform SpeechEngine held in a map that is filled
 * lazily with a JaltaRoBleSession. Each recognition command uses the IFLYTEK platform, configures
 * the engine with the shared TranslateConfig entry where needed, and then calls one session method
 * such as ensureConnected, closeSocket, resetBuffers or flushRecordFiles. The two init methods
 * take the platform as a parameter and attach either a recognition callback or an audio data
 * listener. Every configure call receives the context held in the static appContext field.
 */
package app.speech;

import android.content.Context;
import android.util.Log;

import com.lorlania.iflytekmodule.asr.TranslatePlatform;

import java.util.HashMap;
import java.util.Map;

import app.jaltaro.ble.AudioDataListener;
import app.jaltaro.ble.JaltaRoBleSession;
import app.jaltaro.ble.RecognizeCallback;

/**
 * 实时语音转译管理类
 */
public class TranslateManager  {
    /**
     * Created lazily without synchronization; once it exists, getInstance ignores its context
     * argument.
     */
    public static TranslateManager instance;
    /**
     * Static, so each new TranslateManager overwrites the context that all instances use.
     */
    public static Context appContext;
    public final Map<TranslatePlatform, SpeechEngine> handlers = new HashMap<>();

    public TranslateManager(Context context){
        appContext = context;
    }

    public static TranslateManager getInstance(Context context) {
        if (instance == null) {
            instance = new TranslateManager(context);
        }
        return instance;
    }

    /**
     * 开启语音识别
     */
    public void startRecognition() {
        // The platform is fixed to IFLYTEK, and the cast below holds only while handlers holds
        // what getPlatformManager puts there, a JaltaRoBleSession.
        TranslatePlatform platformType = TranslatePlatform.IFLYTEK;
        SpeechEngine manager = getPlatformManager(platformType);
        final TranslateConfig.ConfigHandle configHandle = TranslateConfig.getConfig(platformType);
        manager.configure(appContext, configHandle);
        JaltaRoBleSession jaltaRoBleSession=(JaltaRoBleSession) manager;
        jaltaRoBleSession.ensureConnected();
    }
    /**
     * 停止语音听写
     */
    public void stopRecognition() {
        TranslatePlatform platformType = TranslatePlatform.IFLYTEK;
        SpeechEngine manager = getPlatformManager(platformType);
        JaltaRoBleSession jaltaRoBleSession=(JaltaRoBleSession) manager;
        // Closes the session without configuring it first, unlike the start path.
        jaltaRoBleSession.closeSocket();
    }
    /**
     * 暂停语音听写
     */
    public void pauseRecognition() {
        TranslatePlatform platformType = TranslatePlatform.IFLYTEK;
        SpeechEngine manager = getPlatformManager(platformType);
        final TranslateConfig.ConfigHandle configHandle = TranslateConfig.getConfig(platformType);
        manager.configure(appContext, configHandle);
        JaltaRoBleSession jaltaRoBleSession=(JaltaRoBleSession) manager;
        jaltaRoBleSession.connect();
    }
    /**
     * 继续语音听写
     */
    public void resumeRecognition() {
        TranslatePlatform platformType = TranslatePlatform.IFLYTEK;
        SpeechEngine manager = getPlatformManager(platformType);
        final TranslateConfig.ConfigHandle configHandle = TranslateConfig.getConfig(platformType);
        manager.configure(appContext, configHandle);
        JaltaRoBleSession jaltaRoBleSession=(JaltaRoBleSession) manager;
        jaltaRoBleSession.disconnect();
    }
    /**
     * A missing entry always gets a new JaltaRoBleSession, whatever the platform; later calls
     * reuse that same session.
     */
    public SpeechEngine getPlatformManager(TranslatePlatform translatePlatform) {
        if (handlers.get(translatePlatform) == null) {
            // The null check on get also replaces an entry that is present but mapped to null.
            handlers.put(translatePlatform, new JaltaRoBleSession());
        }
        return handlers.get(translatePlatform);
    }

    /**
     *  识别结果回调
     */
    public void initResultManager(final TranslatePlatform type, final RecognizeCallback callback, boolean offline) {
        Log.d("asrtest", "initTranslateResultManager platformType:" + type);
        // For a platform other than IFLYTEK, getConfig returns null, so the engine is configured
        // with a null handle.
        SpeechEngine manager = getPlatformManager(type);
        final TranslateConfig.ConfigHandle configHandle = TranslateConfig.getConfig(type);
        manager.configure(appContext, configHandle);
        // Configure runs before start on every call, so start sees the current TranslateConfig
        // values.
        manager.start(appContext, callback, offline);
    }
    public void startListening() {
        TranslatePlatform platformType = TranslatePlatform.IFLYTEK;
        SpeechEngine manager = getPlatformManager(platformType);
        JaltaRoBleSession jaltaRoBleSession=(JaltaRoBleSession) manager;
        // Only resets the session's buffers; the engine is not configured or connected here.
        jaltaRoBleSession.resetBuffers();
    }
    public void stopListening() {
        TranslatePlatform platformType = TranslatePlatform.IFLYTEK;
        SpeechEngine manager = getPlatformManager(platformType);
        JaltaRoBleSession jaltaRoBleSession=(JaltaRoBleSession) manager;
        // Flushes record files without closing the session.
        jaltaRoBleSession.flushRecordFiles();
    }
    public void initResultListener(TranslatePlatform platformType, AudioDataListener listener, boolean offline) {
        Log.d("asrtest", "initTranslateResultManager platformType:" + platformType);
        SpeechEngine manager = getPlatformManager(platformType);
        final TranslateConfig.ConfigHandle configHandle = TranslateConfig.getConfig(platformType);
        manager.configure(appContext, configHandle);
        // Mirrors initResultManager but registers an audio data listener instead of starting
        // recognition.
        manager.setResultListener(listener, offline);
    }
}
