/*
 * Builds new ZalvalixV2 records in memory from the given settings, using one shared helper
 * instance. It does not touch the database; callers pass the result to the repository to store it.
 */
package com.lorlania.inmolife.module_base.database.zalvalixV2

import com.lorlania.inmolife.module_base.beans.ZalvalixV2

class ZalvalixV2Helper private constructor() {
    companion object {
        private val instance by lazy { ZalvalixV2Helper() }
        val sharedInstance: ZalvalixV2Helper
            get() = instance
    }

    /**
     * With a timestamp of 1000, the record gets zalvalixId 1000 and creationTime 1000; every other
     * field is copied from the arguments unchanged.
     */
    fun createZalvalix(
        title: String,
        content: String,
        branchModel: Int,
        zalvalixMode: Int,
        pageTurningMode: Int,
        fontSize: Int,
        displaysNumberOfRows: Int,
        playbackSpeed: Int,
        pagePlaybackSpeed: Int
    ): ZalvalixV2 {
        // One timestamp serves as both id and creation time; two calls in the same millisecond
        // yield the same zalvalixId.
        val timestamp = System.currentTimeMillis()
        return ZalvalixV2().apply {
            zalvalixId = timestamp
            this.title = title
            this.content = content
            creationTime = timestamp
            this.branchModel = branchModel
            this.zalvalixMode = zalvalixMode
            this.pageTurningMode = pageTurningMode
            this.fontSize = fontSize
            this.displaysNumberOfRows = displaysNumberOfRows
            this.playbackSpeed = playbackSpeed
            this.pagePlaybackSpeed = pagePlaybackSpeed
        }
    }
}
