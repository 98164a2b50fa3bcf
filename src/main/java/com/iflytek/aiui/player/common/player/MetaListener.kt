/*
 * Receives a player's readiness, release, state changes and numeric errors with descriptions.
 */
package com.iflytek.aiui.player.common.player

interface MetaListener {
    fun onReady()
    fun onRelease()
    fun onStateChange(state: MetaState)
    fun onError(error: Int, description: String)
}
