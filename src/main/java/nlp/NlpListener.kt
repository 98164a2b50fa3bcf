package nlp

/**
 * What the voice-assistant client (voice.VoiceManager) reports: the recognised text so far and
 * whether it is the last of the utterance, the end of speech, and errors.
 */
interface NlpListener {
    fun onNlpResult(text: String, isLast: Boolean)

    fun onNlpEnd()

    fun onError(code: Int, msg: String?)
}
