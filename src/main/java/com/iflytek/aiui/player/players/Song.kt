/*
 * Holds one song's metadata in a mutable data class and replaces the generated string form with a
 * flat listing of every field.
 */
package com.iflytek.aiui.player.players

/**
 * Data-class equality, hashCode and copy cover all 21 constructor properties, and every one is
 * non-null, so each value must be supplied.
 */
data class Song(
    var artist: String,
    var releaseDate: String,
    var album: String,
    var musicSize: List<MusicSize>,
    var noVipFormat: List<String>,
    var format: List<String>,
    var overseasCopyright: String,
    var albumId: Long,
    var artistId: Long,
    var isdownload: String,
    var isListener: String,
    var pic: String,
    var overseasPay: String,
    var duration: Int,
    var pic120: String,
    var name: String,
    var online: Int,
    var id: Long,
    var pic300: String,
    var payInfo: PayInfo,
    var pic500: String
) {
    override fun toString(): String {
        // The output has no class name or parentheses, and numeric fields such as albumId,
        // duration and id are quoted like strings.
        return "artist='$artist', releaseDate='$releaseDate', album='$album', musicSize=$musicSize, " +
                "noVipFormat=$noVipFormat, format=$format, overseasCopyright='$overseasCopyright', " +
                "albumId='$albumId', artistId='$artistId', isdownload='$isdownload', isListener='$isListener', " +
                "pic='$pic', overseasPay='$overseasPay', duration='$duration', pic120='$pic120', name='$name', " +
                "online='$online', id='$id', pic300='$pic300', payInfo=$payInfo, pic500='$pic500'"
    }
}
