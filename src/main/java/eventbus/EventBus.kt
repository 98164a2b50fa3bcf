package eventbus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The app's one string-keyed event bus. A value posted under a key reaches every observer of that
 * key on the main thread, in order, from any thread. Plain observers see only values posted after
 * they subscribe; sticky observers also get the key's last value at once.
 */
class EventBus private constructor() {

    private val channels = HashMap<String, Channel>()
    private val main = Handler(Looper.getMainLooper())

    /** One key: the last value, with a version so that a plain observer skips what came before it. */
    private class Channel : MutableLiveData<Any?>() {
        var version = 0
        val wrappers = HashMap<Observer<*>, Observer<Any?>>()
        override fun setValue(value: Any?) {
            version++
            super.setValue(value)
        }
    }

    @Synchronized
    private fun channel(key: String) = channels.getOrPut(key) { Channel() }

    fun post(key: String, value: Any?) {
        val channel = channel(key)
        if (Looper.myLooper() == Looper.getMainLooper()) channel.value = value
        else main.post { channel.value = value }
    }

    fun put(key: String, value: Any?) = post(key, value)
    fun track(key: String, value: Any?) = post(key, value)

    fun observe(key: String, observer: Observer<*>) = subscribe(key, observer, false)
    fun register(key: String, observer: Observer<*>) = subscribe(key, observer, false)
    fun subscribe(key: String, observer: Observer<*>) = subscribe(key, observer, false)
    fun observeForever(key: String, observer: Observer<*>) = subscribe(key, observer, false)
    fun observeSticky(key: String, observer: Observer<*>) = subscribe(key, observer, true)
    fun observeStickyForever(key: String, observer: Observer<*>) = subscribe(key, observer, true)

    fun removeObserver(key: String, observer: Observer<*>) = onMain {
        val channel = channel(key)
        channel.wrappers.remove(observer)?.let { channel.removeObserver(it) }
    }

    fun unregister(key: String, observer: Observer<*>) = removeObserver(key, observer)
    fun unsubscribe(key: String, observer: Observer<*>) = removeObserver(key, observer)

    private fun subscribe(key: String, observer: Observer<*>, sticky: Boolean) = onMain {
        val channel = channel(key)
        if (channel.wrappers.containsKey(observer)) return@onMain
        @Suppress("UNCHECKED_CAST")
        val target = observer as Observer<Any?>
        val since = if (sticky) -1 else channel.version
        val wrapper = Observer<Any?> { if (channel.version > since) target.onChanged(it) }
        channel.wrappers[observer] = wrapper
        channel.observeForever(wrapper)
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    companion object {
        @JvmField
        val instance = EventBus()

        @JvmStatic fun getInstance() = instance
        @JvmStatic fun get() = instance
        @JvmStatic fun getDefault() = instance

        // Values posted under "translateAsrState". The translate service, the translate tab, the
        // glasses' reports and the translation screens name them each in their own words; one
        // value per meaning, so that each reaches the readers it is meant for:
        // 1 a session opens (the service starts the glasses' translation, the tab opens its page),
        // 2 listening starts (recognition; the timed billing runs),
        // 3 listening stops, 4 a pause (a dialog over the page, the glasses take the turn),
        // 5 the session ended, 6 the glasses report their translate mode.
        const val ASR_STATE_OPEN = 1
        const val TRANSLATE_STATE_START_ENSURE = 1
        const val STATE_READY = 1
        const val ASR_STATE_START = 2
        const val TRANSLATE_STATE_START = 2
        const val TRANSLATE_ASR_RECORD_START = 2
        const val STATE_LISTENING = 2
        const val ASR_STATE_STOP = 3
        const val TRANSLATE_STATE_STOP = 3
        const val TRANSLATE_ASR_RECORD_STOP = 3
        const val STATE_STOPPED = 3
        const val ASR_STATE_CLOSE = 4
        const val TRANSLATE_STATE_PAUSE = 4
        const val TRANSLATE_ASR_DIALOGUE = 4
        const val STATE_PAUSED = 4
        const val TRANSLATE_STATE_END = 5
        const val TRANSLATE_ASR_MODE = 6
        const val ASR_STATE_FINAL = 7
        const val ASR_STATE_FINISHED = 8
        const val ASR_STATE_UNABLE = 9
        const val MSG_TRANSLATE_CLOSE = 10

        const val AI_STATE_START_TYPE_1 = 1
        const val AI_STATE_START_OTHER = 2
        const val AI_STATE_START_RECORD = 3
        const val AI_STATE_STOP_RECORD = 4
        const val AI_STATE_INTERRUPT = 5

        // Glasses commands (key_ai_info) that the AI service matches: an AI start of type 1 opens
        // its translate mode, any other its chat, the record reports start and stop its speech
        // recognition, and the interrupt stops a reply; no report stops translate mode by itself.
        @JvmField var aiChatCommand: Int? = AI_STATE_START_OTHER
        @JvmField var translateCommand: Int? = AI_STATE_START_TYPE_1
        @JvmField var actionCommand: Int? = AI_STATE_INTERRUPT
        @JvmField var stopTranslateCommand: Int? = null
        @JvmField var startAsrCommand: Int? = AI_STATE_START_RECORD
        @JvmField var stopAsrCommand: Int? = AI_STATE_STOP_RECORD
    }
}
