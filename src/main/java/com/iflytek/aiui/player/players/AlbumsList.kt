/*
 * Pairs a total count, kept as a string, with a mutable list of albums.
 */
package com.iflytek.aiui.player.players

data class AlbumsList(var total: String, var list: MutableList<Albums>) {
    override fun toString(): String {
        return "total='$total', list=$list"
    }
}
