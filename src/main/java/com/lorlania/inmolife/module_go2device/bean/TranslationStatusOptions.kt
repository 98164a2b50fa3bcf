/*
 * Pairs translation command states with integer codes, online 0 to 2 and offline 4 to 6; fromState
 * converts a code back.
 */
package com.lorlania.inmolife.module_go2device.bean

/**
 * 翻译命令状态选项
 */
enum class TranslationStatusOptions(val state: Int) {

    /**
     * Sentinel returned for codes that match no entry.
     */
    NONE(-1),

    /**
     * 在线翻译开始  启动翻译
     */
    ONLINE_START(0),

    /**
     * 在线翻译暂定
     */
    ONLINE_SUSPENDED(1),

    /**
     * 在线翻译退出
     */
    ONLINE_EXIT(2),

    /**
     * 暂无在翻译页面 不做任何处理
     */
    NONE_ON_THE_TRANSLATION_PAGE(3),

    /**
     *  离线翻译开始 启动翻译
     */
    OFFLINE_START(4),

    /**
     * 离线翻译暂定
     */
    OFFLINE_SUSPENDED(5),

    /**
     * 离线翻译退出
     */
    OFFLINE_EXIT(6);

    companion object {
        fun fromState(state: Int): TranslationStatusOptions {
            // An unknown code such as 9 yields NONE, never an exception.
            return entries.find { it.state == state } ?: NONE
        }
    }
}
