/*
 * Fetches one page of an artist's albums. Invoking the object posts the artist id, a sort code and
 * the paging values. It parses the reply as an album list and passes it to success, or reports
 * code -1 to failed when the data field is absent.
 */
package com.iflytek.aiui.player.players

internal class ArtistAlbumsRequest(
    private val remote: KuwoMusicRemote,
    private val sort: String,
    private val id: Long,
    private val page: Int,
    private val pageSize: Int,
    private val success: (AlbumsList) -> Unit,
    private val failed: (Int, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // the server expects numeric sort codes for "hot" and "new"
        val sort2 = when (this.sort) {
            "hot" -> "0"
            "new" -> "1"
            else -> this.sort
        }
        this.remote.invokePost(
            this.remote.host + "/kuwo/artist/artist_album",
            this.remote.commonParams,
            listOf(
                "id" to this.id,
                "sort" to sort2,
                "pn" to this.page,
                "rn" to this.pageSize
            ),
            { it: String ->
                val listType = AlbumsResponseType().getType()
                // The TypeToken subclass keeps the nested generic arguments, which a plain class
                // literal would erase.
                val songListRemoteResponse: KuWoRemoteResponse<AlbumsList> =
                    remote.mGson.fromJson(it, listType)
                val list = songListRemoteResponse.data

                // A reply whose data field is missing or null is reported as code -1 instead of
                // being passed on.
                if (list != null) {
                    this.success.invoke(list!!);
                } else {
                    this.failed.invoke(-1, "get AlbumsList is null")
                }
            },
            this.failed
        )
    }
}
