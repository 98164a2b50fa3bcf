/*
 * Maps locale tags reported by the glasses to the codes the server expects and to Chinese display
 * names. Each function is a pure lookup with no state. Any tag it does not list falls back to
 * Simplified Chinese.
 */
package com.lorlania.inmolife.module_base.network.base

/**
 * 眼镜语言格式转换
 */
class BaseLang {

    /**
     * Both converters live in the companion, so callers use BaseLang.getLangCode(...) without
     * making an instance.
     */
    companion object {

        /**
         * 将眼镜返回的语言格式转为服务器格式
         */
        fun getLangCode(glassesLang :String):String {
            // Underscores become hyphens before matching, so "zh_CN" and "zh-CN" both give
            // "zh_CN". "zh_TW_#Hant" becomes "zh-TW-#Hant" and gives "zh_TW", and "es_MX" gives
            // "es". An unlisted tag such as "de_DE" gives "zh_CN".
            return when (glassesLang.replace("_", "-")) {
                "zh-CN" -> "zh_CN"
                "zh-TW-#Hant" -> "zh_TW"
                "ja-JP" -> "ja_JP"
                "ko-KR" -> "ko"

                "en-US" -> "en_US"
                "ru-RU", "ru"-> "ru_RU"
                "pt-PT", "pt-BR", "pt"-> "pt"

                "fr-FR" -> "fr"

                "es-SV", "es-CR", "es-DO", "es-GT", "es-HN",
                "es-PA", "es-PR", "es-PY", "es-UY", "es-BO",
                "es-CL", "es-CO", "es-EC", "es-MX", "es-NI",
                "es-AR", "es-ES", "es-PE", "es-VE", "es"-> "es"

                else -> "zh_CN"
            }
        }

        /**
         * 将眼镜返回的语言格式转为中文
         */
        fun getLangStr(glassesLang :String):String {
            // Only Portuguese and Spanish tags have underscores turned into hyphens, so either
            // separator matches them; the others match only underscored tags. Anything unmatched
            // yields "简体中文".
            return when (if (glassesLang.startsWith("pt_") || glassesLang.startsWith("es_")) glassesLang.replace("_", "-") else glassesLang) {
                "zh_CN" -> "简体中文"
                "zh_TW_#Hant" -> "中文繁体"
                "ja_JP" -> "日语"
                "ko_KR" -> "韩语"

                "en_US" -> "英文"
                "ru_RU", "ru"-> "俄语"
                "pt-PT", "pt-BR", "pt"-> "葡萄牙语"

                "fr_FR" -> "法语"

                "es-SV", "es-CR", "es-DO", "es-GT", "es-HN",
                "es-PA", "es-PR", "es-PY", "es-UY", "es-BO",
                "es-CL", "es-CO", "es-EC", "es-MX", "es-NI",
                "es-AR", "es-ES", "es-PE", "es-VE", "es"-> "西班牙语"

                else -> "简体中文"
            }
        }

    }

}
