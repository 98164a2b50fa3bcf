package synthesis

import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode

/**
 * What a speech engine is set up with: credentials, mode, synthesis parameters and the listener.
 * textFileName names the text model of offline synthesis.
 */
class SynthesizerParams(
    val appId: String? = null,
    val apiKey: String?,
    val secretKey: String?,
    val ttsMode: TtsMode,
    val params: Map<String, String>,
    val listener: SpeechSynthesizerListener,
    val textFileName: String? = null
)
