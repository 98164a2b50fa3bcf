package synthesis

import android.os.Handler
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizerListener
import logging.Logger2

/**
 * Passes the engine's reports to a handler: message 4 when an utterance starts, 3 when it ends
 * (also on an error), each with the utterance id as obj.
 */
class HandlerListener(private val handler: Handler) : SpeechSynthesizerListener {
    override fun onSpeechStart(utteranceId: String) {
        handler.obtainMessage(4, utteranceId).sendToTarget()
    }

    override fun onSpeechFinish(utteranceId: String) {
        handler.obtainMessage(3, utteranceId).sendToTarget()
    }

    override fun onError(utteranceId: String, error: SpeechError) {
        Logger2.warn("tts error ${error.code}: ${error.description}")
        handler.obtainMessage(3, utteranceId).sendToTarget()
    }
}
