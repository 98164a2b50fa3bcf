package synthesis

import android.content.Context
import android.os.Handler
import com.baidu.tts.client.SpeechSynthesizer

/**
 * One online speech engine, set up from its params; a non-empty content is spoken at once. The
 * engine's progress reaches handler through the params' listener.
 */
class SpeechEngine(
    applicationContext: Context?,
    param: SynthesizerParams,
    val handler: Handler,
    content: String
) {
    private val synthesizer = SpeechSynthesizer.getInstance()

    init {
        synthesizer.setContext(applicationContext)
        synthesizer.setSpeechSynthesizerListener(param.listener)
        param.appId?.let { synthesizer.setAppId(it) }
        synthesizer.setApiKey(param.apiKey, param.secretKey)
        param.params.forEach { (key, value) -> synthesizer.setParam(key, value) }
        if (synthesizer.initTts(param.ttsMode) == 0 && content.isNotEmpty()) {
            speak(content)
        }
    }

    fun speak(text: String): Int = synthesizer.speak(text)

    fun speakWithId(text: String, id: String): Int = synthesizer.speak(text, id)

    fun stop(): Int = synthesizer.stop()

    fun release(): Int = synthesizer.release()
}
