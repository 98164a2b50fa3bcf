/*
 * Posts a request for collected playlists with the start and count parameters when invoked;
 * PlaylistResponseHandler parses the reply and request errors go straight to failed.
 */
package com.iflytek.aiui.player.players

/*
 * 功能：获取酷我收藏歌单数据。
 */
class PlaylistFetcher(
        val remote: KuwoMusicRemote,
        val start: Int,
        val count: Int,
        val success: (PlayLists) -> Unit,
        val failed: (Int, String) -> Unit) : Function0<Unit> {
    override fun invoke() {
        remote.invokePost(remote.host + "/kuwo/playlist/get_collect_playlist",
                remote.commonParams,
                mapOf(Pair("start", start), Pair("count", count)),
                PlaylistResponseHandler(this),
                failed
        )
    }
}
