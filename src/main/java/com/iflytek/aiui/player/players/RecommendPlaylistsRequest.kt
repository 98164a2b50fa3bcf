/*
 * Fetches one page of recommended playlists. Invoking the object posts the sort value with paging
 * and decodes the reply as PlayLists. It calls success with them, or calls failed with -1 when
 * data is null.
 */
package com.iflytek.aiui.player.players

internal class RecommendPlaylistsRequest(
    private val remote: KuwoMusicRemote,
    private val sort: String,
    private val page: Int,
    private val pageSize: Int,
    private val success: (PlayLists) -> Unit,
    private val failed: (Int, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Unlike the artist-album request, this request sends sort exactly as given, with no
        // mapping to numeric codes.
        this.remote.invokePost(this.remote.host + "/kuwo/playlist/recommend",
            this.remote.commonParams,
            listOf(
                "sort" to this.sort,
                "pn" to this.page,
                "rn" to this.pageSize
            ), { it: String ->
                val listType = PlayListsResponseType().getType()
                val songListRemoteResponse: KuWoRemoteResponse<PlayLists> =
                    remote.mGson.fromJson(it, listType)
                val list = songListRemoteResponse.data

                if (list != null) {
                    this.success.invoke(list!!);
                } else {
                    this.failed.invoke(-1, "get PlayLists is null")
                }
            },
            this.failed
        )
    }
}
