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

        /** The name of the language the glasses were last set to; "" when none was set. */
        fun getCurrentLanguageName(): String = DeviceInfo.getGlassesLanguage().languagePresentationName

        /** The language's name in the app's language. */
        fun getLanguageLabel(context: Context, code: String): String {
            val appLocale = context.resources.configuration.locales[0]
            return Locale.forLanguageTag(code).getDisplayName(appLocale)
        }
    }
}
