/*
 * Parses the lyric reply with the remote's Gson into a KuWoRemoteResponse of LyricWrap and passes
 * its lyric list to the fetcher.
 */
package com.iflytek.aiui.player.players

/*
 * 功能：对酷我返回歌词数据进行反序列化。
 */
class LyricResponseHandler(private val fetcher: LyricFetcher) : Function1<String, Unit> {
    override fun invoke(json: String)  {
        val typeToken = LyricTypeToken().type
        val response = fetcher.remote.mGson.fromJson<KuWoRemoteResponse<LyricWrap>>(json, typeToken)
        // Missing data is reported as failure code -1.
        if (response.data != null) {
            fetcher.success(response.data!!.lyric)
        } else {
            fetcher.failed(-1, "get lyric is null")
        }
    }
}
