/*
 * Parses the playlist reply with the remote's Gson into a KuWoRemoteResponse of PlayLists and
 * reports it to the fetcher.
 */
package com.iflytek.aiui.player.players

/*
 * 功能：对酷我返回歌单数据进行反序列化。
 */
class PlaylistResponseHandler(private val fetcher: PlaylistFetcher): Function1<String, Unit> {
    override fun invoke(json: String) {
        val typeToken = PlaylistTypeToken().type
        val response = fetcher.remote.mGson.fromJson<KuWoRemoteResponse<PlayLists>>(json, typeToken)
        // Missing data becomes failure code -1.
        if (response.data != null) {
            fetcher.success(response.data!!)
        } else {
            fetcher.failed(-1, "get playlist is null")
        }
    }
}
