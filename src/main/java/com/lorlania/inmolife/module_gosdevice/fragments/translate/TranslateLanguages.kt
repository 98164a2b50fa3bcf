/*
 * Holds the translation language tables and their lookups. LOCALE_TAGS and LANGUAGE_CODES are
 * parallel 14-entry arrays read by position. getLanguageIndex turns the system language into such
 * a position, and buildLanguageList gives display names in the same order. getVoiceName picks a
 * TTS voice for a locale tag, using the stored gender setting.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.translate

import android.content.Context
import com.blankj.utilcode.util.LanguageUtils
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.R
import com.lorlania.inmolife.module_gosdevice.bean.LanguageBean

object TranslateLanguages {
    /**
     * Position must be 0..13; anything else throws ArrayIndexOutOfBoundsException.
     */
    fun getLocaleTag(position: Int): String {
        return LOCALE_TAGS[position]
    }

    /**
     * Same bounds as getLocaleTag; the result is the short code at that position, e.g. 1 gives en.
     */
    fun getLanguageCode(position: Int): String {
        return LANGUAGE_CODES[position]
    }

    /**
     * Order matters: index i here, in LANGUAGE_CODES and in buildLanguageList must name the same
     * language, e.g. 10 is zh-HK, yue and the yueyu string.
     */
    val LOCALE_TAGS = arrayOf(
        "zh-CN", "en-US", "ja-JP", "fr-FR", "es-ES",
        "ko-KR", "ru-RU", "de-DE", "it-IT", "vi-VN",
        "zh-HK", "th-TH", "ar-AE", "pt-PT"
    )

    val LANGUAGE_CODES = arrayOf(
        "zh-Hans", "en", "ja", "fr", "es",
        "ko", "ru", "de", "it", "vi",
        "yue", "th", "ar", "pt"
    )

    fun getVoiceName(languageTag: String?): String {
        // false, which is also the default when the key is unset, selects the male voice of each
        // pair.
        val isFemale = MMKVUtils.getBoolean("translate_tts_type", false)


        // The map is rebuilt on every call; ru-RU gets no entry, and pt-PT maps to pt-BR voices.
        val voiceNameMap = HashMap<String?, String>()

        voiceNameMap["zh-CN"] = if (isFemale) "zh-CN-XiaoqiuNeural" else "zh-CN-YunxiNeural"
        voiceNameMap["en-US"] = if (isFemale) "en-US-EmmaMultilingualNeural" else "en-US-BrianMultilingualNeural"
        voiceNameMap["ja-JP"] = if (isFemale) "ja-JP-NanamiNeural" else "ja-JP-KeitaNeural"
        voiceNameMap["fr-FR"] = if (isFemale) "fr-FR-BrigitteNeural" else "fr-FR-HenriNeural"
        voiceNameMap["es-ES"] = if (isFemale) "es-ES-ElviraNeural" else "es-ES-AlvaroNeural"
        voiceNameMap["ko-KR"] = if (isFemale) "ko-KR-SunHiNeural" else "ko-KR-InJoonNeural"
        voiceNameMap["de-DE"] = if (isFemale) "de-DE-KatjaNeural" else "de-DE-ConradNeural"
        voiceNameMap["it-IT"] = if (isFemale) "it-IT-ElsaNeural" else "it-IT-DiegoNeural"
        voiceNameMap["vi-VN"] = if (isFemale) "vi-VN-HoaiMyNeural" else "vi-VN-NamMinhNeural"
        voiceNameMap["zh-HK"] = if (isFemale) "zh-HK-HiuMaanNeural" else "zh-HK-WanLungNeural"
        voiceNameMap["th-TH"] = if (isFemale) "th-TH-AcharaNeural" else "th-TH-NiwatNeural"
        voiceNameMap["ar-AE"] = if (isFemale) "ar-AE-FatimaNeural" else "ar-AE-HamdanNeural"
        voiceNameMap["pt-PT"] = if (isFemale) "pt-BR-ElzaNeural" else "pt-BR-FabioNeural"


        // A null or unlisted tag, such as ru-RU, falls back to the en-US voice of the chosen
        // gender.
        return if (voiceNameMap.containsKey(languageTag)) {
            voiceNameMap[languageTag]!!
        } else {
            if (isFemale) "en-US-EmmaMultilingualNeural" else "en-US-BrianMultilingualNeural"
        }
    }


    /**
     * The result indexes the shared arrays, so only 0..10 are produced; any other or empty
     * language of LanguageUtils.getSystemLanguage() falls back to 0.
     */
    fun getLanguageIndex(): Int {
        val languageCode = LanguageUtils.getSystemLanguage().language
        if (languageCode.isNullOrEmpty()) {
            return 0
        }


        // e.g. a system language of ja returns 2, and getLocaleTag(2) is ja-JP.
        return when (languageCode) {
            "en" -> 1
            "ja" -> 2
            "fr" -> 3
            "es" -> 4
            "ko" -> 5
            "ru" -> 6
            "de" -> 7
            "it" -> 8
            "vi" -> 9
            "yue" -> 10
            else -> 0
        }
    }

    /**
     * Twelve entries matching positions 0..11 of the arrays, so ar and pt have no list item.
     */
    fun buildLanguageList(context: Context): List<LanguageBean> {
        return mutableListOf(
            LanguageBean(context.getString(R.string.chinese), 0),
            LanguageBean(context.getString(R.string.english), 0),
            LanguageBean(context.getString(R.string.japanese), 0),
            LanguageBean(context.getString(R.string.french), 0),
            LanguageBean(context.getString(R.string.spanish), 0),
            LanguageBean(context.getString(R.string.korean), 0),
            LanguageBean(context.getString(R.string.russian), 0),
            LanguageBean(context.getString(R.string.deutsch), 0),
            LanguageBean(context.getString(R.string.italy), 0),
            LanguageBean(context.getString(R.string.vna), 0),
            LanguageBean(context.getString(R.string.yueyu), 0),
            LanguageBean(context.getString(R.string.thai), 0)
        )
    }
}
