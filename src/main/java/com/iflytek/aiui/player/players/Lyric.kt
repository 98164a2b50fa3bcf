/*
 * Holds one lyric line together with its time, both kept as plain strings.
 */
package com.iflytek.aiui.player.players

data class Lyric(var lineLyric: String, var time: String)
