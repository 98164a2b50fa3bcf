/*
 * Defines the shared base for media players and the way they report to listeners. Subclasses do
 * the playback work and report progress through stateChange and onError. Both methods store the
 * new state first, then notify every registered MetaListener only while mActive is true. A
 * listener added after the player has left IDLE gets onReady at once, so it does not miss
 * readiness that was announced earlier.
 */
package com.iflytek.aiui.player.common.player

import android.content.Context
import com.iflytek.aiui.player.common.data.MetaItem
import com.iflytek.aiui.player.common.logger.Logger
import com.iflytek.aiui.player.common.request.Request
import com.iflytek.aiui.player.common.rpc.RPC
import com.iflytek.aiui.player.common.storage.Storage
import org.json.JSONObject

abstract class MetaAbstractPlayer(
    val context: Context,
    val config: Map<String, String>,
    val rpc: RPC,
    val storage: Storage,
    val logger: Logger
) {
    /**
     * Starts as IDLE; addListener and stateChange both read it to decide which callbacks listeners
     * receive.
     */
    private var mState = MetaState.IDLE
    private var mInitialized = false

    var isDebug = false

    /**
     * When false, state changes are still recorded but no listener callbacks run, so state() stays
     * accurate while the player is silent.
     */
    var mActive = true
    private var mListeners = mutableListOf<MetaListener>()
    fun addListener(listener: MetaListener) {
        mListeners.add(listener)
        // Any non-IDLE state, including ERROR, counts as already ready for a newly added listener.
        if (mState != MetaState.IDLE) {
            listener.onReady()
        }
    }

    /**
     * Guarded by mInitialized so repeated calls are no-ops until release clears the flag.
     */
    open fun initialize() {
        if (mInitialized) {
            return
        }
        mInitialized = true
    }

    open fun <T> onRequest(request: Request, success: (value: T) -> Unit, error: (code: Int, message: String) -> Unit): Boolean {
        return false
    }

    fun state() = mState

    open fun release() {
        mInitialized = false
    }

    open fun stateChange(state: MetaState) {
        mState = state
        // The state is stored before this check, so an inactive player still reports the right
        // value from state().
        if (!mActive) {
            return
        }
        // READY fires onReady and IDLE fires onRelease before the generic onStateChange that every
        // state receives.
        when (state) {
            MetaState.READY -> {
                for (item in mListeners) {
                    item.onReady()
                }
            }
            MetaState.IDLE -> {
                for (item in mListeners) {
                    item.onRelease()
                }
            }
            else -> {
            }
        }
        for (item in mListeners) {
            item.onStateChange(mState)
        }
    }

    abstract fun canDispose(item: MetaItem): Boolean
    abstract fun play(item: MetaItem)
    abstract fun pause()
    abstract fun resume()
    abstract fun seekTo(msec: Long)
    abstract fun getCurrentPos(): Long
    abstract fun getDuration(): Long
    abstract fun getAudioUrls(item: MetaItem, callback: (value: JSONObject) -> Unit, errorCallback: (code: Int, message: String) -> Unit)

    /**
     * Listeners first get onStateChange(ERROR) from stateChange, then onError with the code and
     * description, which defaults to an empty string.
     */
    fun onError(error: Int, description: String = "") {
        stateChange(MetaState.ERROR)
        if (!mActive) {
            return;
        }
        for (item in mListeners) {
            item.onError(error, description)
        }
    }
}
