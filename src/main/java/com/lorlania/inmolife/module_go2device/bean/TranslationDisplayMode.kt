/*
 * Maps integer display-mode codes 0 to 3 to enum entries; fromMode converts a code back.
 */
package com.lorlania.inmolife.module_go2device.bean

/**
 * 翻译助手显示模式实体类
 *
 * @ Description  翻译助手显示模式实体类
 */
enum class TranslationDisplayMode(val mode: Int) {
    /**
     *  转录双语对控
     */
    TRANSCRIPTION_BILINGUAL_CONTROL(0),

    /**
     * 聊天模式
     */
    LISTENING_AND_TRANSLATING(1),

    /**
     *  电影双语
     */
    DIALOGUE_TWO_SIDES(2),

    /**
     *  对话双方各自翻译
     */
    DIALOGUE_TRANSLATION_OTHER_PARTY(3);

    companion object {
        fun fromMode(mode: Int): TranslationDisplayMode {
            // Unknown codes, such as 7, fall back to TRANSCRIPTION_BILINGUAL_CONTROL rather than
            // failing.
            return entries.find { it.mode == mode } ?: TRANSCRIPTION_BILINGUAL_CONTROL
        }
    }

}
