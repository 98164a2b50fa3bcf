/*
 * Parses the album reply with the remote's Gson into a KuWoRemoteResponse of SongList and reports
 * the result to the fetcher's callbacks.
 */
package com.iflytek.aiui.player.players

/*
 * 功能：对酷我返回的专辑歌曲数据进行反序列化。
 */
class AlbumMusicResponseHandler(private val fetcher: AlbumMusicFetcher) : Function1<String, Unit> {
    override fun invoke(json: String) {
        val typeToken = SongListResponseType().type
        val response = fetcher.remote.mGson.fromJson<KuWoRemoteResponse<SongList>>(json, typeToken)
        // A reply with no data becomes failure code -1, so success never receives null.
        if (response.data != null) {
            fetcher.success(response.data!!)
        } else {
            fetcher.failed(-1, "get SongList is null")
        }
    }
}
