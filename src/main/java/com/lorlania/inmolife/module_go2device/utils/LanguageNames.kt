package com.lorlania.inmolife.module_go2device.utils

import android.content.Context
import java.util.Locale

/**
 * Names of languages, and the languages custom vocabularies can be made for.
 */
class LanguageNames {
    companion object {

        object SupportedLanguages {
            /** Language codes a custom vocabulary can be recognised in or translated to. */
            val supportedLanguages: List<String> =
                listOf("zh", "en", "fr", "de", "it", "ja", "ko", "pt", "ru", "es", "th")
        }

        /**
         * The language's own name, e.g. ("zh", "CN") gives "中文 (中国)" and ("en", "") "English".
         */
        fun localizeLanguageName(language: String, country: String): String {
            val locale = Locale(language, country)
            return locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
        }

        /**
         * The phone's language as a translation language-set type (1 Chinese, 2 English, 3 Japanese,
         * 4 Korean, 5 French, 6 German, 7 Spanish, 8 Italian, 9 Portuguese, 10 Russian, 11 Thai,
         * the order of TranslateLanguageUtils.buildLanguageSetList), or -1 for any other language.
         */
        fun getDefaultLanguageCode(): Int {
            val language = Locale.getDefault().language
            val index = listOf("zh", "en", "ja", "ko", "fr", "de", "es", "it", "pt", "ru", "th").indexOf(language)
            return if (index == -1) -1 else index + 1
        }

        /** The name of the language the glasses were last set to; "" when none was set. */
        fun getCurrentLanguageName(): String = DeviceInfo.getGlassesLanguage().languagePresentationName

        /** The language's name in the app's language. */
        fun getLanguageLabel(context: Context, code: String): String {
            val appLocale = context.resources.configuration.locales[0]
            return Locale.forLanguageTag(code).getDisplayName(appLocale)
        }
    }
}
