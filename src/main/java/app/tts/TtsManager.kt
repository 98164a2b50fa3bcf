/*
 * Drives a speech synthesizer held as a process-wide singleton. init stores the application
 * context and builds one engine for the given text, using credentials and a serial taken from Auth
 * and a fixed parameter map. Engine events reach a main-looper handler through HandlerListener,
 * and a message whose what is 3 schedules release one second later. release stops, frees and
 * clears the engine, so a later init can build a new one.
 */
package app.tts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import synthesis.HandlerListener
import synthesis.SpeechEngine
import synthesis.SynthesizerParams
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode
import com.lorlania.inmolife.module_gosdevice.services.ai.tts.Auth
import java.lang.ref.WeakReference

internal class TtsManager {
    private var contextRef: WeakReference<Context>? = null
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 3) {
                postDelayed({ release() }, 1000)
            }
        }
    }
    private var synthesizer: SpeechEngine? = null

    fun defaultParams(): Map<String, String> = HashMap<String, String>().apply {
        put(SpeechSynthesizer.PARAM_SPEAKER, "5118")
        put(SpeechSynthesizer.PARAM_VOLUME, "15")
        put(SpeechSynthesizer.PARAM_SPEED, "5")
        put(SpeechSynthesizer.PARAM_PITCH, "2")
        put(SpeechSynthesizer.PARAM_LANGUAGE, SpeechSynthesizer.LANGUAGE_ZH)
        put(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_PCM)
        put(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_PCM)
    }

    fun createSynthParams(listener: SpeechSynthesizerListener): SynthesizerParams {
        return SynthesizerParams(
            apiKey = Auth.getInstance(contextRef?.get()).getApiKey(),
            secretKey = Auth.getInstance(contextRef?.get()).getSecretKey(),
            ttsMode = TtsMode.ONLINE,
            textFileName = Auth.getInstance(contextRef?.get()).getSN(),
            params = defaultParams(),
            listener = listener
        )
    }

    fun init(context: Context, content: String) {
        // Only the application context is kept, and weakly. If it has been collected, Auth and the
        // engine receive null.
        contextRef = WeakReference(context.applicationContext)
        startEngine(content)
    }

    private fun startEngine(content: String) {
        // A second init while an engine exists only replaces the context; its new content is
        // ignored until release clears this field.
        if (synthesizer != null) return

        LoggerProxy.printable(true)
        val params = createSynthParams(HandlerListener(handler))
        synthesizer = SpeechEngine(
            param = params,
            handler = handler,
            content = content,
            applicationContext = contextRef?.get()
        )
    }

    fun release() {
        synthesizer?.stop()
        synthesizer?.release()
        synthesizer = null
    }

    companion object {
        /**
         * Uses the same double-checked locking on the volatile instance field as the other
         * singletons.
         */
        fun getInstance(): TtsManager {
            return instance ?: synchronized(this) {
                instance ?: TtsManager().also { instance = it }
            }
        }

        @Volatile
        private var instance: TtsManager? = null
    }
}
