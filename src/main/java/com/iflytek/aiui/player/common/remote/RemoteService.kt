package com.iflytek.aiui.player.common.remote

import com.iflytek.aiui.player.common.data.RemoteResponse

/**
 * Results come back through callbacks: a code and a message on failure.
 */
interface RemoteService {
    /**
     * 获取远程服务用户的个人信息
     *
     * @param success 成功
     * @param failed 失败
     */
    fun queryUserInfo(success: (data: RemoteResponse?) -> Unit, failed: (errorCode: Int, msg: String) -> Unit)

    enum class RemoteSearchType {
        SingleSong, Album, Special, Lyrics
    }

    enum class RemoteMediaType {
        RecommendFM, HotSpecial, Rank, DailyRecommend, CloudList
    }
}
