/*
 * Turns the server's region, language and accent tree into the area lists of the translation
 * language picker, and supplies the names of the language-set types. buildTranslateAreaList is the
 * entry point: it picks the selected language from the glasses or phone store and asks
 * buildRecentLanguages to match the stored recent entries against the remote tree. It puts that
 * result first as a recent area, then adds one area per region. Every shown name passes through
 * getLocalizedText, which follows the app's current locale. buildLanguageSetList and
 * getLanguageSetName share one mapping of types 1 to 11 to string resources.
 */
package com.lorlania.inmolife.module_go2device.utils

import android.content.Context
import com.lorlania.inmolife.module_base.network.response.Accents
import com.lorlania.inmolife.module_base.network.response.Internationalization
import com.lorlania.inmolife.module_base.network.response.Language
import com.lorlania.inmolife.module_base.network.response.RemoteTranslateLanguageBean
import com.lorlania.inmolife.module_base.network.response.RemoteTranslateLanguageRegion
import com.lorlania.inmolife.module_base.utils.context.AppProvider
import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.bean.LanguageSetBean
import com.lorlania.inmolife.module_go2device.bean.TranslateAreaBean
import com.lorlania.inmolife.module_go2device.bean.TranslateCountryBean
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import logging.Logger2
import res.R

/**
 * 翻译语言工具类
 */
object TranslateLanguageUtils {

    /**
     * Returns the object itself, so callers using instance and callers naming
     * TranslateLanguageUtils directly share one singleton.
     */
    val instance: TranslateLanguageUtils
        get() = this

    /**
     * 构建最近列表
     */
    fun buildRecentLanguages(
        remoteTranslateLanguageBean: RemoteTranslateLanguageBean,
        go2SelectedTranslationLanguageBean: GO2SelectedTranslationLanguageBean,
        go2SelectedTranslationLanguageBeanList: List<GO2SelectedTranslationLanguageBean>
    ): List<TranslateLanguageBean> {
        // One output entry is added per recent entry, in the same order, even when that entry no
        // longer matches the remote data.
        val languages = mutableListOf<TranslateLanguageBean>()
        // 循环最近语言列表
        go2SelectedTranslationLanguageBeanList.forEach{ recentLanguage ->
            Logger2.log("recent:$recentLanguage")
            // These stay empty unless a match is found below, so an unmatched entry gets an empty
            // name and a country item with an empty name and code.
            var languageName = ""
            var countryName = ""
            var countryCode = ""
            // The flat list of (region, language, accent) triples is rebuilt for every recent
            // entry; the inner languageName inside the loop holds the Language object and is
            // separate from the String declared above.
            val allLanguageCountryList = mutableListOf<Triple<RemoteTranslateLanguageRegion,Language,Accents>>()
            // 组装所有的翻译信息。
            remoteTranslateLanguageBean.data.forEach{ region ->
                // 大洲
                val regionName = region
                region.languageList.forEach { language ->
                    // 语言
                    val languageName = language
                    language.accentsList.forEach { country ->
                        // 国家
                        val countryData = country
                        allLanguageCountryList.add(Triple(regionName,languageName,countryData))
                    }
                }
            }
            // find returns the first triple whose region, language and accent codes all equal the
            // recent entry's codes, or null when none do.
            val selectAllLanguageCountry = allLanguageCountryList.find{
                it.first.code == recentLanguage.regionCode
                        && it.second.code == recentLanguage.languageCode
                        && it.third.code == recentLanguage.countryCode
            }
            // Names are localized for the current locale; countryCode is taken from the matched
            // accent, whose code equals recentLanguage.countryCode.
            selectAllLanguageCountry?.let { selectLocalLanguageCountry ->
                languageName = getLocalizedText(selectLocalLanguageCountry.second.local)
                countryName = getLocalizedText(selectLocalLanguageCountry.third.local)
                countryCode = selectLocalLanguageCountry.third.code
            }
            // Example: a match whose language text is English and accent text is United Kingdom
            // gives the label English, a line break, then (United Kingdom); without a match the
            // label is empty, while the codes always come from the recent entry.
            languages.add(
                TranslateLanguageBean(
                if (selectAllLanguageCountry != null) "$languageName\n($countryName)" else "",
                recentLanguage.regionCode,
                recentLanguage.languageCode,
                recentLanguage.countryCode,
                2,
                isSelected = false,
                isUnfold = false,
                hasThirdLevelDirectory = false,
                mutableListOf(
                    TranslateCountryBean(
                        countryName = countryName,
                        code = countryCode,
                        isSelected = false
                    )
                )
            )
            )
        }
        return languages
    }

    /**
     * 获得当前语言信息
     */
    fun getLocalizedText(internationalization: Internationalization): String {
        // Only the language part of the first configured locale is used, so zh-CN and zh-TW both
        // read the zh field.
        val currentLanguage = AppProvider
            .appContext
            .resources
            .configuration
            .locales[0]
            .language
        // Each supported code selects its own field; any other language, such as nl, falls back to
        // the English text.
        return when (currentLanguage) {
            "zh" -> internationalization.zh
            "fr" -> internationalization.fr
            "de" -> internationalization.de
            "it" -> internationalization.it
            "ja" -> internationalization.ja
            "ko" -> internationalization.ko
            "pt" -> internationalization.pt
            "ru" -> internationalization.ru
            "es" -> internationalization.es
            "th" -> internationalization.th
            "en" -> internationalization.en
            else -> internationalization.en
        }
    }

    /**
     * 构建语言选择列表
     * @param context 上下文
     * @param currentSetType 当前已设置的类型
     * @return 语言选择列表
     */
    fun buildLanguageSetList(
        context: Context,
        currentSetType: Int
    ): List<LanguageSetBean>{
        // Builds eleven entries with types 1 to 11, each using the string resource numbered one
        // lower; an entry is selected only when its type equals currentSetType, so a value outside
        // 1 to 11 leaves none selected.
        val languageSetList = mutableListOf<LanguageSetBean>()
        languageSetList.add(LanguageSetBean(
            context.getString(R.string.go2_translate_language_set_type_0),
            1,
            1 == currentSetType
        ))
        languageSetList.add(LanguageSetBean(
            context.getString(R.string.go2_translate_language_set_type_1),
            2,
            2 == currentSetType
        ))
        languageSetList.add(LanguageSetBean(
            context.getString(R.string.go2_translate_language_set_type_2),
            3,
            3 == currentSetType
        ))
        languageSetList.add(LanguageSetBean(
            context.getString(R.string.go2_translate_language_set_type_3),
            4,
            4 == currentSetType
        ))
        languageSetList.add(LanguageSetBean(
            context.getString(R.string.go2_translate_language_set_type_4),
            5,
            5 == currentSetType
        ))
        languageSetList.add(LanguageSetBean(
            context.getString(R.string.go2_translate_language_set_type_5),
            6,
            6 == currentSetType
        ))
        languageSetList.add(LanguageSetBean(
            context.getString(R.string.go2_translate_language_set_type_6),
            7,
            7 == currentSetType
        ))
        languageSetList.add(LanguageSetBean(
            context.getString(R.string.go2_translate_language_set_type_7),
            8,
            8 == currentSetType
        ))
        languageSetList.add(LanguageSetBean(
            context.getString(R.string.go2_translate_language_set_type_8),
            9,
            9 == currentSetType
        ))
        languageSetList.add(LanguageSetBean(
            context.getString(R.string.go2_translate_language_set_type_9),
            10,
            10 == currentSetType
        ))
        languageSetList.add(LanguageSetBean(
            context.getString(R.string.go2_translate_language_set_type_10),
            11,
            11 == currentSetType
        ))

        return languageSetList
    }

    /**
     * 获取设置名称
     */
    fun getLanguageSetName(context: Context, currentSetType: Int): String =
        when(currentSetType){
            // Uses the same type-to-resource mapping as buildLanguageSetList; any other type
            // returns the name of type 5, although buildLanguageSetList would mark no entry
            // selected for that value.
            1 -> context.getString(R.string.go2_translate_language_set_type_0)
            2 -> context.getString(R.string.go2_translate_language_set_type_1)
            3 -> context.getString(R.string.go2_translate_language_set_type_2)
            4 -> context.getString(R.string.go2_translate_language_set_type_3)
            5 -> context.getString(R.string.go2_translate_language_set_type_4)
            6 -> context.getString(R.string.go2_translate_language_set_type_5)
            7 -> context.getString(R.string.go2_translate_language_set_type_6)
            8 -> context.getString(R.string.go2_translate_language_set_type_7)
            9 -> context.getString(R.string.go2_translate_language_set_type_8)
            10 -> context.getString(R.string.go2_translate_language_set_type_9)
            11 -> context.getString(R.string.go2_translate_language_set_type_10)
            else -> context.getString(R.string.go2_translate_language_set_type_4)
        }

    /**
     * The result's first item is always the recent area, followed by one area per remote region in
     * the order the server sent them.
     */
    suspend fun buildTranslateAreaList(
        remoteTranslateLanguageBean:
        RemoteTranslateLanguageBean,
        isMultiScreen: Boolean
    ): List<TranslateAreaBean> {
        // With no remote regions the method stops here, so even stored recent languages are not
        // shown.
        if (remoteTranslateLanguageBean.data.isEmpty()){
            return emptyList()
        }
        // 大洲列表
        val translateAreaList = mutableListOf<TranslateAreaBean>()
        // The selected language comes from the glasses store on multi-screen devices and from the
        // phone store otherwise; it is only forwarded to buildRecentLanguages.
        var selectedLanguageBean: GO2SelectedTranslationLanguageBean? = null
        // 是否多屏设备
        if (isMultiScreen){
            selectedLanguageBean =
                GlassesTranslateLanguageHelper
                    .getInstance()
                    .getSelectedGlassesTranslationLanguage()
        }
        else{
            selectedLanguageBean =
                GlassesTranslateLanguageHelper
                    .getInstance()
                    .getSelectedPhoneTranslationLanguage()
        }
        // 最近语言列表
        val recentTranslationLanguages = GlassesTranslateLanguageHelper.getInstance().getRecentTranslationLanguages()
        // The recent title is read through the application context rather than a passed-in
        // context.
        val recentTitle = AppProvider.appContext.getString(R.string.go2_recent_languages)
        val recentLanguageList = buildRecentLanguages(
            remoteTranslateLanguageBean,
            selectedLanguageBean,
            recentTranslationLanguages
        )
        Logger2.log("最近列表:$recentLanguageList")
        // The recent area uses the fixed code recent and starts unselected; its language list is
        // copied into a new mutable list.
        translateAreaList.add(TranslateAreaBean(
            recentTitle,
            "recent",
            recentLanguageList.toMutableList(),
            false
        ))
        // 主语言
        remoteTranslateLanguageBean.data.forEach { region ->
            val languageList = mutableListOf<TranslateLanguageBean>()
            // A language shows a third level only when it has more than one accent; every accent
            // still becomes a country item, all unselected.
            region.languageList.forEach { language ->
                val hasCountry = language.accentsList.size > 1
                val countryList = mutableListOf<TranslateCountryBean>()
                language.accentsList.forEach { country ->
                    countryList.add(
                        TranslateCountryBean(
                            countryName = getLocalizedText(country.local),
                            code = country.code,
                            isSelected = false
                        )
                    )
                }

                // subCode is the code of the only accent when there is exactly one, and null for
                // zero or several. Example: accents US and GB give null and a third level; accent
                // FR alone gives FR's code and no third level; no accents give null and an empty
                // country list.
                languageList.add(
                    TranslateLanguageBean(
                        languageName = getLocalizedText(language.local),
                        areaCode = region.code,
                        code = language.code,
                        // 仅有一个国家时取其代码，否则为空
                        subCode = if (hasCountry || language.accentsList.size != 1 ) null else language.accentsList[0].code,
                        2,
                        isUnfold = false,
                        isSelected = false,
                        hasThirdLevelDirectory = hasCountry,
                        countryList = countryList,
                    )
                )
            }
            // Each region becomes an unselected area whose code is the region's code, the same
            // value its languages carry as areaCode.
            translateAreaList.add(
                TranslateAreaBean(
                    areaName = getLocalizedText(region.local),
                    code = region.code,
                    languageList = languageList,
                    isSelected = false,
                )
            )
        }

        return translateAreaList
    }
}
