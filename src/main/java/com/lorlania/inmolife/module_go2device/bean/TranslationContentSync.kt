package com.lorlania.inmolife.module_go2device.bean

/**
 *
 * 投屏翻译广播消息实体类
 */
data class TranslationContentSync(
    val role: Int,
    val content: String,
    val isSentence: Boolean
)
