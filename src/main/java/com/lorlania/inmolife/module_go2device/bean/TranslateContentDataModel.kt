package com.lorlania.inmolife.module_go2device.bean

import android.text.SpannableStringBuilder

/**
 * @ Description  翻译内容实体类
 */
data class TranslateContentDataModel(
    // 内容角色
    val platformType: Int,
    // 内容
    val content: String,
    // 是否留白
    var isLeaveBlank: Boolean = false,
    // 当前内容剩余语言
    var spannableStringBuilder: SpannableStringBuilder? = null,
    // 是否是完整语句
    var isSentence: Boolean? = false,
    // 是否正在播放tts
    var isTtsPlaying: Boolean? = false
)
