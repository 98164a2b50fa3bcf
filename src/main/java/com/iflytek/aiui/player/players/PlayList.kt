/*
 * Holds one playlist's counts, picture, id, title and description.
 */
package com.iflytek.aiui.player.players

data class PlayList(var playNum: Long, var favorcnt: Long, var pic: String, var id: Long, var title: String, var musicnum: Int, var info: String) {
    /**
     * Single quotes wrap only the three String fields.
     */
    override fun toString(): String {
        return "PlayList(playNum=$playNum, favorcnt=$favorcnt, pic='$pic', id=$id, title='$title', musicnum=$musicnum, info='$info')"
    }
}
