/*
 * Fetches one page of songs in a playlist chosen by id. Invoking the object posts pid, page and
 * page size, and decodes the reply as a song list. It calls success with the list, or calls failed
 * with -1 when data is null.
 */
package com.iflytek.aiui.player.players

internal class MusicByPidRequest(
    private val remote: KuwoMusicRemote,
    private val pid: Long,
    private val page: Int,
    private val pageSize: Int,
    private val success: (SongList) -> Unit,
    private val failed: (Int, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The page number goes as pn and the page size as rn, so page 2 with 20 per page sends
        // pn=2 and rn=20.
        this.remote.invokePost(
            this.remote.host + "/kuwo/playlist/getMusicByPid",
            this.remote.commonParams,
            listOf(
                "pid" to this.pid,
                "pn" to this.page,
                "rn" to this.pageSize
            ),
            { it: String ->
                val listType = MusicByPidResponseType().getType()
                val songListRemoteResponse: KuWoRemoteResponse<SongList> =
                    remote.mGson.fromJson(it, listType)
                val list = songListRemoteResponse.data

                if (list != null) {
                    this.success.invoke(list!!);
                } else {
                    this.failed.invoke(-1, "get SongList is null")
                }
            },
            this.failed
        )
    }
}
