/*
 * Starts an AudioUrlBatchTask on a new thread when invoked, so the caller does not wait for the
 * batch lookup.
 */
package com.iflytek.aiui.player.players

import org.json.JSONArray
import kotlin.concurrent.thread

/*
 * 功能：在新线程中批量获取歌曲地址。
 */
class AudioUrlBatchLoader(
        val remote: KuwoMusicRemote,
        val jsonArrayData: JSONArray,
        val success: (JSONArray) -> Unit) : Function0<Unit> {
    override fun invoke() {
        thread(block = AudioUrlBatchTask(this))
    }
}
