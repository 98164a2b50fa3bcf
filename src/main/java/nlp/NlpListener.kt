package nlp

import model.IntentResult

/**
 * What the voice-assistant client (voice.VoiceManager) reports: the recognised text so far and
 * whether it is the last of the utterance, what it understood, the end of speech, and errors.
 */
interface NlpListener {
    fun onNlpResult(text: String, isLast: Boolean)

    /** What the voice assistant understood the utterance to ask (its semantic result). */
    fun onNlpIntent(result: IntentResult)

    fun onNlpEnd()

    fun onError(code: Int, msg: String?)
}
