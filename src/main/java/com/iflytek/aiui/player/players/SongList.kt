/*
 * Pairs a textual total with songs, each printed through Song's own toString.
 */
package com.iflytek.aiui.player.players

data class SongList(
    var total: String,
    var list: List<Song>
) {
    override fun toString(): String {
        return "total='$total', list=$list"
    }
}
