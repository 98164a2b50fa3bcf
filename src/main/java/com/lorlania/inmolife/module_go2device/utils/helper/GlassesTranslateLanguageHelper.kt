/*
 * Stores the translation language settings for the glasses and the phone in MMKV as Gson JSON. It
 * keeps the downloaded language catalogue with its version, the offline language list, each side's
 * current selection and a list of recent selections. findTranslationLanguage walks the stored
 * catalogue to turn a language code and accent code into a full selection, falling back step by
 * step to a default. The two setup methods run when a side has no stored region code: they pick a
 * selection from the system locale and save it, and each save also adds the selection to the
 * recent list kept in recentStore.
 */
package com.lorlania.inmolife.module_go2device.utils.helper

import logging.Logger2
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.network.response.RemoteTranslateLanguageBean
import com.lorlania.inmolife.module_base.utils.context.AppProvider
import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.utils.BoundedHistory
import com.lorlania.inmolife.module_go2device.utils.TranslateLanguageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GlassesTranslateLanguageHelper {

    private val pendingStore = BoundedHistory<GO2SelectedTranslationLanguageBean>()
    private val backupStore = BoundedHistory<GO2SelectedTranslationLanguageBean>()
    /**
     * In-memory copy of the recent selections. It is filled from the stored JSON only while it is
     * empty, and its whole contents are written back to MMKV after every add.
     */
    private val recentStore = BoundedHistory<GO2SelectedTranslationLanguageBean>()

    companion object {

        @Volatile
        private var instance: GlassesTranslateLanguageHelper? = null

        fun getInstance(): GlassesTranslateLanguageHelper {
            // Double-checked locking: the @Volatile read skips the lock once the instance exists,
            // and the second null check inside the lock stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: GlassesTranslateLanguageHelper().also {
                    instance = it
                }
            }
        }
    }

    //获取MMKV中已保存的翻译语言列表
    fun getTranslateLanguages(): RemoteTranslateLanguageBean {
        val translateLanguage =
            MMKVUtils.getString("key_preference_go2_translate_languages")
        return if (!translateLanguage.isNullOrEmpty()) {
            GsonUtils.fromJson<RemoteTranslateLanguageBean>(
                translateLanguage,
                RemoteTranslateLanguageBean::class.java
            )
        } else {
            // Version -1 means nothing is stored yet, so any catalogue with version 0 or higher
            // counts as newer in updateTranslateLanguagesIfNewer.
            RemoteTranslateLanguageBean(emptyList(), -1)
        }
    }

    /**
     * 保存获取到的语言翻译列表
     */
    fun saveTranslateLanguages(bean: RemoteTranslateLanguageBean?) {
        val translateLanguages = GsonUtils.toJson(bean)
        MMKVUtils.putString("key_preference_go2_translate_languages", translateLanguages)
    }

    //版本是否更新
    fun updateTranslateLanguagesIfNewer(value: RemoteTranslateLanguageBean) {
        val local = getTranslateLanguages()
        // The comparison is strict. Server 3 against local -1 saves the catalogue, while server 3
        // against local 3 keeps the stored copy.
        if (value.version > local.version) {
            Logger2.p("有新版本，服务器版本：${value.version}  本地版本：${local.version}")
            saveTranslateLanguages(value)
        } else {
            Logger2.p("没有新版本")
        }
    }

    //获取支持离线的语言列表
    fun getOfflineLanguageList(): List<String> {
        val offlineLanguageList =
            MMKVUtils.getString("key_preference_go2_glasses_supported_offline_language_lists")
        return if (!offlineLanguageList.isNullOrEmpty()) {
            // The list is stored as a JSON array, so it is parsed as Array<String> and then turned
            // into a List.
            GsonUtils.fromJson<Array<String>>(offlineLanguageList, Array<String>::class.java).toList()
        } else {
            emptyList()
        }
    }

    /**
     * 保存支持离线的语言列表
     */
    fun saveOfflineLanguageList(value: List<String>) {
        val offlineLanguageLists = GsonUtils.toJson(value)
        MMKVUtils.putString(
            "key_preference_go2_glasses_supported_offline_language_lists",
            offlineLanguageLists
        )
    }

    //筛选要显示的语言地区
    suspend fun findTranslationLanguage(
        isGlasses: Boolean,
        targetLanguageCode: String,
        targetCountryCode: String
    ): Pair<String, GO2SelectedTranslationLanguageBean> {

        val translateLanguageBean = getTranslateLanguages()

        //优先找精确匹配：语言 + 地区都相同
        for (languageBean in translateLanguageBean.data) {
            for (language in languageBean.languageList) {
                if (language.code == targetLanguageCode) {
                    // 在 accentsList 中匹配目标地区码
                    val matchedAccent = language.accentsList.find {
                        // Accent codes are compared with the full tag the callers build. For
                        // example, the glasses setup passes "en-US", which also matches a stored
                        // "EN-us".
                        it.code.equals(targetCountryCode, ignoreCase = true)
                    }
                    if (matchedAccent != null) {
                        // 精确匹配成功：返回多语言名称 + 完整选择
                        return Pair(
                            TranslateLanguageUtils.instance.getLocalizedText(language.local),
                            GO2SelectedTranslationLanguageBean(
                                regionCode = languageBean.code,
                                languageCode = language.code,
                                countryCode = matchedAccent.code
                            )
                        )
                    }
                }
            }
        }
        // 精确匹配失败

        // 仅按语言码匹配（任意地区）
        for (languageBean in translateLanguageBean.data) {
            for (language in languageBean.languageList) {
                if (language.code == targetLanguageCode) {
                    // 只要语言匹配，就返回该语言下的第一个子地区
                    val fallbackAccent = language.accentsList.firstOrNull()
                    if (fallbackAccent != null) {
                        return Pair(
                            TranslateLanguageUtils.instance.getLocalizedText(language.local),
                            GO2SelectedTranslationLanguageBean(
                                regionCode = languageBean.code,
                                languageCode = language.code,
                                countryCode = fallbackAccent.code
                            )
                        )
                    }
                }
            }
        }

        // 语言也匹配不上 → 使用默认配置
        val defaultLanguageCode: Pair<String, String> = if (isGlasses) {
            "en" to "en-US"
        } else {
            "zh" to "zh-CN"
        }
        Logger2.p("defaultLanguageCode:${defaultLanguageCode.first} defaultCountryCode:${defaultLanguageCode.second}")

        //使用默认（英文或中文）
        for (languageBean in translateLanguageBean.data) {
            for (language in languageBean.languageList) {
                if (language.code == defaultLanguageCode.first) {
                    // 在 accentsList 中匹配默认地区码
                    val matchedAccent = language.accentsList.find {
                        it.code.equals(defaultLanguageCode.second, ignoreCase = true)
                    }
                    if (matchedAccent != null) {
                        // 匹配成功：返回多语言名称 + 完整选择
                        return Pair(
                            TranslateLanguageUtils.instance.getLocalizedText(language.local),
                            GO2SelectedTranslationLanguageBean(
                                regionCode = languageBean.code,
                                languageCode = language.code,
                                countryCode = matchedAccent.code
                            )
                        )
                    }
                }
            }
        }

        // Reached when even the default pair is missing, for example with an empty catalogue. The
        // name is empty and the bean is built with its no-argument constructor, and the setup
        // methods still save that bean.
        return Pair("", GO2SelectedTranslationLanguageBean())
    }

    //存储眼镜端当前选中的翻译语言
    fun saveGlassesSelectedLanguage(value: GO2SelectedTranslationLanguageBean) {
        Logger2.p("保存眼镜端选中的翻译语言：${value}")
        // Every saved selection is added to the recent list first, and the selection key is
        // written afterwards.
        addRecentLanguage(value)
        val json = GsonUtils.toJson(value)
        MMKVUtils.putString("key_preference_go2_glasses_selected_translation_language", json)
    }

    //获取眼镜端当前选中的语言
    fun getSelectedGlassesTranslationLanguage(): GO2SelectedTranslationLanguageBean {
        val json =
            MMKVUtils.getString("key_preference_go2_glasses_selected_translation_language")

        return if (!json.isNullOrEmpty()) {
            GsonUtils.fromJson(json, GO2SelectedTranslationLanguageBean::class.java)
        } else {
            GO2SelectedTranslationLanguageBean()
        }
    }

    //存储手机端当前选中的翻译语言
    fun savePhoneSelectedLanguage(value: GO2SelectedTranslationLanguageBean) {
        Logger2.p("保存手机端选中的翻译语言：${value}")
        addRecentLanguage(value)
        val json = GsonUtils.toJson(value)
        MMKVUtils.putString("key_preference_go2_phone_selected_translation_language", json)
    }

    //获取手机端当前选中的语言
    fun getSelectedPhoneTranslationLanguage(): GO2SelectedTranslationLanguageBean {
        val json =
            MMKVUtils.getString("key_preference_go2_phone_selected_translation_language")

        return if (!json.isNullOrEmpty()) {
            GsonUtils.fromJson(json, GO2SelectedTranslationLanguageBean::class.java)
        } else {
            GO2SelectedTranslationLanguageBean()
        }
    }

    /**
     * 保存最近选择的语言
     */
    fun addRecentLanguage(value: GO2SelectedTranslationLanguageBean) {

        // The stored list is read on every call but is used only to seed recentStore while it is
        // empty. This keeps earlier history when the store starts empty.
        val pool = loadRecentTranslationLanguages()
        //这里是为了保存历史数据，防止本地更新后，清理掉本地存储的数据
        val list = recentStore.items
        if (list.isEmpty()) {
            pool.forEach { recentStore.add(it) }
        }

        //抽取list作比较
        //已存在则不保存
        val recentLanguageWhetherExist = list.firstOrNull {
            it.regionCode == value.regionCode
                    && it.languageCode == value.languageCode
                    && it.countryCode == value.countryCode
        }
        if (recentLanguageWhetherExist == null) {
            recentStore.add(value)
        }
        // The whole store is serialised and replaces the previous value under the recent key.
        val resultJson = recentStore.toJson()
        MMKVUtils.putString("key_preference_go2_recent_selected_translation_language", resultJson)
    }


    /**
     * 获取最近选择的语言
     */
    fun getRecentTranslationLanguages(): List<GO2SelectedTranslationLanguageBean> {

        // The store is seeded from MMKV only while it is empty, so later reads return the
        // in-memory items without parsing again.
        if (recentStore.items.isEmpty()) {
            val pool = loadRecentTranslationLanguages()
            pool.forEach { recentStore.add(it) }
        }
        val list = recentStore.items

        return list
    }

    /**
     * 读取本地保存的最近选择的语言
     */
    fun loadRecentTranslationLanguages(): List<GO2SelectedTranslationLanguageBean> {
        val json =
            MMKVUtils.getString("key_preference_go2_recent_selected_translation_language")
        val type =
            GsonUtils.getListType(RecentLanguageListType().type)

        return if (!json.isNullOrEmpty()) {
            GsonUtils.fromJson(json, type)
        } else {
            emptyList()
        }
    }


    /**
     * 首次启动时需要设置下眼镜端保存的语言
     */
    suspend fun setupGo2GlassesTranslateLanguage() {

        //这代表首次进入
        val glassesSelectLanguage = getSelectedGlassesTranslationLanguage()
        // An empty regionCode in the stored selection is taken to mean that the glasses language
        // has never been set.
        if (glassesSelectLanguage.regionCode.isEmpty()) {
            //获取系统当前语言
            val locale =
                AppProvider.appContext.resources.configuration.locales.get(0) // 获取系统默认语言
            val languageCode = locale.language              // 语言代码，比如 "zh"
            val countryCode = locale.country                // 国家代码，比如 "CN"

            Logger2.p("首次设置眼镜翻译语言 locale:$locale languageCode:$languageCode countryCode:$countryCode")

            // The lookup reads and parses stored JSON inside withContext on Dispatchers.IO.
            // Saving happens after control returns.
            val selectedGlassesTranslation = withContext(Dispatchers.IO) {
                // The accent argument is built as language-dash-country, for example "zh" and "CN"
                // give "zh-CN". If the locale has no country, "zh-" matches no accent and the
                // lookup falls back to the first accent of "zh".
                findTranslationLanguage(true, languageCode, "$languageCode-$countryCode")
            }
            //保存到本地
            saveGlassesSelectedLanguage(selectedGlassesTranslation.second)
        }
    }

    /**
     * 首次启动时需要设置下手机端保存的语言
     */
    suspend fun setupGo2PhoneTranslateLanguage() {

        //这代表首次进入
        val phoneSelectLanguage = getSelectedPhoneTranslationLanguage()
        // Same first-use test as the glasses setup, but against the phone selection key.
        if (phoneSelectLanguage.regionCode.isEmpty()) {
            val locale =
                AppProvider.appContext.resources.configuration.locales.get(0) // 获取系统默认语言
            val languageCode = locale.language              // 语言代码，比如 "zh"
            val countryCode = locale.country                // 国家代码，比如 "CN"

            //系统语言非中文时默认中文，否则默认英文
            if (!languageCode.startsWith("zh", ignoreCase = true)) {
                val selectedPhoneTranslation = withContext(Dispatchers.IO) {
                    findTranslationLanguage(false, "zh", "zh-CN")
                }
                //保存到本地
                savePhoneSelectedLanguage(selectedPhoneTranslation.second)
            } else {
                val selectedPhoneTranslation = withContext(Dispatchers.IO) {
                    findTranslationLanguage(false, "en", "en-US")
                }
                //保存到本地
                savePhoneSelectedLanguage(selectedPhoneTranslation.second)
            }
        }
    }

    /**
     * A token for a single bean. loadRecentTranslationLanguages wraps its type into a list type
     * before parsing.
     */
    class RecentLanguageListType : TypeToken<GO2SelectedTranslationLanguageBean>()
}
