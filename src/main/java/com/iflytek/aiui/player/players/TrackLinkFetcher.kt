/*
 * Posts a track-link request for one itemid in the given format when invoked;
 * TrackLinkResponseHandler parses the reply and request errors go straight to failed.
 */
package com.iflytek.aiui.player.players

/*
 * 功能：获取歌曲地址。
 */
class TrackLinkFetcher(
        val remote: KuwoMusicRemote,
        val itemId: String,
        val format: String,
        val success: (List<AudioUrl>) -> Unit,
        val failed: (Int, String) -> Unit) : Function0<Unit> {
    override fun invoke() {
        remote.invokePost(remote.host + "/kuwo/tranklink",
                remote.commonParams,
                mapOf(Pair("itemid", itemId), Pair("format", format)),
                TrackLinkResponseHandler(this),
                failed
        )
    }
}
