/*
 * Lists the five player states that onStateChange reports: idle, ready, playing, paused and error.
 */
package com.iflytek.aiui.player.common.player

enum class MetaState {
    IDLE, READY, PLAYING, PAUSED, ERROR
}
