/*
 * Posts a lyric request for one itemid when invoked; LyricResponseHandler parses the reply and
 * request errors go straight to failed.
 */
package com.iflytek.aiui.player.players

/*
 * 功能：获取酷我歌词数据。
 */
class LyricFetcher(
        val remote: KuwoMusicRemote,
        val itemId: String,
        val success: (List<Lyric>) -> Unit,
        val failed: (Int, String) -> Unit) : Function0<Unit> {
    override fun invoke() {
        remote.invokePost(remote.host + "/kuwo/get_lyric",
                remote.commonParams,
                mapOf(Pair("itemid", itemId)),
                LyricResponseHandler(this),
                failed
        )
    }
}
