/*
 * Mutable album record with artist, release date, track count and several cover sizes.
 */
package com.iflytek.aiui.player.players

data class Albums(var pic120: String, var artist: String, var releaseDate: String, var name: String, var artistId: Long, var id: Long, var pic: String, var pic300: String, var musicNum: Int, var pic500: String) {
    /**
     * Prints every field without the data class name prefix, and quotes musicNum even though it is
     * numeric.
     */
    override fun toString(): String {
        return "pic120='$pic120', artist='$artist', releaseDate='$releaseDate', name='$name', artistId=$artistId, id=$id, pic='$pic', pic300='$pic300', musicNum='$musicNum', pic500='$pic500'"
    }
}
