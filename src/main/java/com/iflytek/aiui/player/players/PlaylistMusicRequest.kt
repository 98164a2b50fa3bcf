/*
 * Fetches one page of playlist songs through the same endpoint as the by-pid request, but leaves
 * pid out when it is -1. The reply is decoded as a song list and passed to success, or -1 goes to
 * failed when data is null.
 */
package com.iflytek.aiui.player.players

internal class PlaylistMusicRequest(
    private val remote: KuwoMusicRemote,
    private val page: Int,
    private val pageSize: Int,
    private val pid: Long,
    private val success: (SongList) -> Unit,
    private val failed: (Int, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The list is mutable so pid can be appended after the paging values; with pid -1, only pn
        // and rn are posted.
        val params: ArrayList<Pair<String, Any>> = arrayListOf(
            "pn" to this.page,
            "rn" to this.pageSize
        )
        // -1 means no playlist id is given
        if (this.pid != -1L) {
            params.add("pid" to this.pid)
        }
        remote.invokePost(remote.host + "/kuwo/playlist/getMusicByPid",
            remote.commonParams,
            params,
            { it: String ->
                val listType = SongListResponseType().getType()
                val songListRemoteResponse: KuWoRemoteResponse<SongList> =
                    remote.mGson.fromJson(it, listType)
                val list = songListRemoteResponse.data

                if (list != null) {
                    this.success.invoke(list!!);
                } else {
                    this.failed.invoke(-1, "get lyric is null")
                }
            },
            this.failed
        )
    }
}
