package com.iflytek.aiui.player.common.remote

/**
 * Results come back through callbacks; failed may get a null message, a null cause, or both.
 */
internal interface RemoteService {
    /**
     * 获取远程服务用户的个人信息
     *
     * @param success 成功
     * @param failed 失败
     */
    fun queryUserInfo(success: (UserInfo) -> Unit, failed: (String?, Throwable?) -> Unit)

    enum class RemoteSearchType {
        SingleSong, Album, Special, Lyrics
    }

    enum class RemoteMediaType {
        RecommendFM, HotSpecial, Rank, DailyRecommend, CloudList
    }
}
