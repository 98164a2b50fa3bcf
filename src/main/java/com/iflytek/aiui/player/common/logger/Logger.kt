/*
 * Contract for sending a playback Record, reporting the outcome through callbacks.
 */
package com.iflytek.aiui.player.common.logger

interface Logger {
    fun record(record: Record, success: () -> Unit, failed: (Int, String) -> Unit)
}
