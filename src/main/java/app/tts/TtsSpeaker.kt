package app.tts

import android.content.Context
import android.media.AudioManager
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.blankj.utilcode.util.Utils
import logging.Logger2
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Reads translations aloud on the phone, one after another, each in its own language, with the
 * system's text-to-speech engine; also the music volume and the audio route around a translation
 * session.
 */
class TtsSpeaker private constructor() {

    interface SpeakCallback {
        /** The queue has run empty. */
        fun onIdle()

        fun onSpeakStarted(id: Int)

        fun onSpeakFinished(id: Int)
    }

    class Item(val id: Int, val text: String, val localeTag: String)

    private val context: Context get() = Utils.getApp()
    private val audioManager: AudioManager get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var tts: TextToSpeech? = null
    private var ready = false
    private var speaking: Item? = null
    private var callback: SpeakCallback? = null
    private var savedVolume = -1

    /** The translations waiting to be read. */
    val queue = ConcurrentLinkedQueue<Item>()

    val volume: Int get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    val maxVolume: Int get() = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    fun setCallback(callback: SpeakCallback?) {
        this.callback = callback
    }

    /** Starts the engine; queued items are read once it is ready. */
    fun initialize() {
        if (tts != null) return
        tts = TextToSpeech(context) { status ->
            ready = status == TextToSpeech.SUCCESS
            Logger2.info("TtsSpeaker init: $status")
            resume()
        }.apply { setOnUtteranceProgressListener(progress) }
    }

    fun enqueue(id: Int, text: String, localeTag: String) {
        queue.add(Item(id, text, localeTag))
        initialize()
        resume()
    }

    /** Reads the next queued item unless one is being read. */
    @Synchronized
    fun resume() {
        val engine = tts ?: return
        if (!ready || speaking != null) return
        val next = queue.poll() ?: return
        speaking = next
        engine.language = Locale.forLanguageTag(next.localeTag)
        engine.speak(next.text, TextToSpeech.QUEUE_FLUSH, null, next.id.toString())
    }

    /** Stops the item being read and drops the queue. */
    @Synchronized
    fun stopSpeaking() {
        queue.clear()
        speaking = null
        tts?.stop()
    }

    fun release() {
        stopSpeaking()
        tts?.shutdown()
        tts = null
        ready = false
    }

    fun setMusicVolume(value: Int) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0)
    }

    /** Keeps the music volume to put back with restoreA2dp. */
    fun saveVolume() {
        savedVolume = volume
    }

    /** The phone's own microphone records: the Bluetooth headset link (SCO) is let go. */
    fun switchToMic() {
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
        audioManager.mode = AudioManager.MODE_NORMAL
    }

    /** Playback goes back to the glasses (A2DP) at the saved volume. */
    fun restoreA2dp() {
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = false
        if (savedVolume >= 0) setMusicVolume(savedVolume)
    }

    private val progress = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String) {
            callback?.onSpeakStarted(utteranceId.toInt())
        }

        override fun onDone(utteranceId: String) = finished(utteranceId)

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String) = finished(utteranceId)
    }

    private fun finished(utteranceId: String) {
        synchronized(this) {
            if (speaking?.id.toString() == utteranceId) speaking = null
        }
        callback?.onSpeakFinished(utteranceId.toInt())
        if (queue.isEmpty()) callback?.onIdle() else resume()
    }

    companion object {
        @Volatile
        private var instance: TtsSpeaker? = null

        fun getInstance(): TtsSpeaker = instance ?: synchronized(this) {
            instance ?: TtsSpeaker().also { instance = it }
        }
    }
}
