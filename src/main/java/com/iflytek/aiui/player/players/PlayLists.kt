/*
 * Pairs a text total with PlayList entries.
 */
package com.iflytek.aiui.player.players

data class PlayLists(var total: String, var list: List<PlayList>) {
    /**
     * Prints no class name prefix.
     */
    override fun toString(): String {
        return "total='$total', list=$list"
    }
}
