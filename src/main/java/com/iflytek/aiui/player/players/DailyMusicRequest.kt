/*
 * Fetches the daily recommended song list. Invoking the object posts only the shared common
 * parameters and decodes the reply, then hands the songs to success or reports -1 to failed if
 * data is null.
 */
package com.iflytek.aiui.player.players

internal class DailyMusicRequest(
    private val remote: KuwoMusicRemote,
    private val success: (List<Song>) -> Unit,
    private val failed: (Int, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // This request sends no extra parameters, so null is passed in place of a list.
        this.remote.invokePost(this.remote.host + "/kuwo/playlist/dailyMusic",
            this.remote.commonParams,
            null,
            { it: String ->
                val listType = DailyMusicResponseType().getType()
                val songListRemoteResponse: KuWoRemoteResponse<List<Song>> =
                    remote.mGson.fromJson(it, listType)
                val songList = songListRemoteResponse.data

                if (songList != null) {
                    this.success.invoke(songList!!);
                } else {
                    this.failed.invoke(-1, "get SongList is null")
                }

            },
            this.failed
        )
    }
}
