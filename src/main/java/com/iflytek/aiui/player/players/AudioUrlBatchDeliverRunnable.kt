/*
 * Calls the loader's success callback with the finished batch array when run, on whichever thread
 * mHandler posts to.
 */
package com.iflytek.aiui.player.players

import org.json.JSONArray

/*
 * 功能：通过mHandler回调批量获取的结果。
 */
class AudioUrlBatchDeliverRunnable(
        private val task: AudioUrlBatchTask, private val array: JSONArray) : Runnable {
    override fun run() {
        task.loader.success(array)
    }
}
