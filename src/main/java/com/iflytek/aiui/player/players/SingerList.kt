/*
 * Pairs a text total with Singer entries.
 */
package com.iflytek.aiui.player.players

data class SingerList(var total: String, var list: List<Singer>) {
    /**
     * Prints no class name prefix.
     */
    override fun toString(): String {
        return "total='$total', list=$list"
    }
}
