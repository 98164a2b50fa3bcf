/*
 * Parses the track-link reply with the remote's Gson into a KuWoRemoteResponse holding a list of
 * AudioUrl, and passes a new list copy to success.
 */
package com.iflytek.aiui.player.players

/*
 * 功能：对酷我返回的歌曲地址数据进行反序列化。
 */
class TrackLinkResponseHandler(private val fetcher: TrackLinkFetcher) : Function1<String, Unit> {
    override fun invoke(json: String) {
        val typeToken = TrackLinkTypeToken().type
        val response = fetcher.remote.mGson.fromJson<KuWoRemoteResponse<List<AudioUrl>>>(json, typeToken)
        // Both null data and an empty list count as failure code -1.
        if (response.data != null && response.data!!.isNotEmpty()) {
            fetcher.success(response.data!!.toList())
        } else {
            fetcher.failed(-1, "get audioUrl is null")
        }
    }
}
