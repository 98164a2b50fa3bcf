/*
 * Posts one album-page request when invoked; AlbumMusicResponseHandler turns the reply into a
 * success or failed call.
 */
package com.iflytek.aiui.player.players

/*
 * 功能：获取专辑歌曲列表。
 */
class AlbumMusicFetcher(
        val remote: KuwoMusicRemote,
        val id: Long,
        val page: Int,
        val pageSize: Int,
        val success: (Any) -> Unit,
        val failed: (Int, String) -> Unit) : Function0<Unit> {
    override fun invoke() {
        // Sends the album id, the page number as pn and the page size as rn, along with the
        // remote's common parameters.
        remote.invokePost(remote.host + "/kuwo/album/music",
                remote.commonParams,
                mapOf(Pair("id", id), Pair("pn", page),
                        Pair("rn", pageSize)),
                AlbumMusicResponseHandler(this),
                failed
        )
    }
}
