/*
 * Wraps a list of Lyric entries so they travel as one value.
 */
package com.iflytek.aiui.player.players

data class LyricWrap(var lyric: List<Lyric>)
