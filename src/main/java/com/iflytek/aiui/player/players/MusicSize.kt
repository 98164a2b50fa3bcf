/*
 * Pairs a size string with a format string, both mutable.
 */
package com.iflytek.aiui.player.players

data class MusicSize(var size: String, var format: String) {
    /**
     * Prints both values in single quotes, without the class name.
     */
    override fun toString(): String = "size='$size', format='$format'"
}
