/*
 * Drives the translation-language screens: it loads the remote language catalogue once, turns it
 * into area, language and country rows for the glasses side and the phone side, and publishes them
 * through LiveData pairs whose mutable halves only this package writes. Stored selections live in
 * GlassesTranslateLanguageHelper. The setup methods fill in defaults when nothing is saved, the
 * list builders mark the saved picks, and the exchange methods swap the two sides before resending
 * the pair through BleDataManager. fetchData fixes the call order: catalogue, then default
 * selections, then lists, because the list builders read remoteLanguageBean with !! and read the
 * stored selection.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import logging.Logger2
import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetLangBean
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.network.response.RemoteTranslateLanguageBean
import com.lorlania.inmolife.module_base.network.response.RemoteTranslateLanguageRegion
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_base.utils.context.AppProvider
import com.lorlania.inmolife.module_go2device.bean.TranslateAreaBean
import com.lorlania.inmolife.module_go2device.utils.TranslateLanguageUtils
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager

/**
 * Expands or collapses the language row at position in the glasses or phone list, then republishes
 * that list. Collapsing drops every row that shares the parent's code and carries a subCode.
 * Expanding inserts one child row per country after the parent, and marks the child whose code
 * equals the stored countryCode. The list is copied and edited on the background dispatcher, then
 * assigned back after the block, so observers receive a new list rather than an edited one.
 */
internal suspend fun TranslateLanguageViewModel.updateTranslateLanguageBeanList(isGlasses: Boolean, position: Int) {
    val source =if (isGlasses) {
        glassesLanguages.value
    } else {
        phoneLanguages.value
    } ?: emptyList()
    // beans is reassigned inside the withContext block when collapsing, so it is a var captured by
    // the lambda, and the final list is read only after the block returns.
    var beans = source.toMutableList()
    withContext(dispatchers.background) {
        val bean = beans[position]
        val areaCode = bean.areaCode
        val languageCode = bean.code
        val countryCode = bean.subCode
        // Reversed because every child is inserted directly after the parent row
        val codeList = bean.countryList.reversed().toMutableList()
        val isUnfold = bean.isUnfold
        Logger2.log("isUnfold:$isUnfold")
        if (isUnfold) {
            val ls = ArrayList<TranslateLanguageBean>()
            // Index position is reused for the parent after this filter, which relies on none of
            // the removed rows lying at or before the parent.
            beans.forEach {
                if (it.code == languageCode && it.subCode != null) {
                } else {
                    ls.add(it)
                }
            }
            beans = ls.toMutableList()
        } else {
            if (beans.isNotEmpty()){
                val selectedLanguage: GO2SelectedTranslationLanguageBean =
                    if (isGlasses) {
                        GlassesTranslateLanguageHelper.getInstance().getSelectedGlassesTranslationLanguage()
                    } else {
                        GlassesTranslateLanguageHelper.getInstance().getSelectedPhoneTranslationLanguage()
                    }
                // With countries A, B, C the reversed loop inserts C, then B, then A, each at
                // position + 1, leaving parent, A, B, C in catalogue order.
                for (country in codeList) {
                    val countryNameBean = country.countryName
                    val countryCodeBean = country.code
                    val isSelected =  (selectedLanguage.countryCode == countryCodeBean )
                    Logger2.log("countryName:$countryNameBean")
                    // Child rows reuse the parent's area and language codes, carry the country
                    // code as subCode with type 3, and start collapsed with no countries of their
                    // own.
                    beans.add(
                        position + 1,TranslateLanguageBean(
                            countryNameBean,
                            areaCode,
                            languageCode,
                            countryCodeBean,
                            3,
                            isSelected,
                            false,
                            false,
                            mutableListOf(),
                        )
                    )
                }
            }
        }
        // Flipped after the edit in both branches, so a second tap on the same row undoes the
        // first.
        beans[position] = beans[position].copy(isUnfold = !isUnfold)
    }
    if (isGlasses) {
        glassesLanguages.value = beans
    } else {
        phoneLanguages.value = beans
    }

}

/**
 * 翻译语言设置ViewModel
 */
class TranslateLanguageViewModel : BaseViewModel() {

    // 数据源
    internal var remoteLanguageBean: RemoteTranslateLanguageBean? = null

    // UI状态数据
    private val _glassesAreas = MutableLiveData<List<TranslateAreaBean>>()
    /**
     * Each private MutableLiveData is exposed read-only to the UI, with separate area, language,
     * offline-language and name streams for the glasses side and the phone side.
     */
    val glassesAreasData: LiveData<List<TranslateAreaBean>> = _glassesAreas
    
    private val _glassesLanguages = MutableLiveData<List<TranslateLanguageBean>>()
    val glassesLanguagesData: LiveData<List<TranslateLanguageBean>> = _glassesLanguages
    
    private val _phoneAreas = MutableLiveData<List<TranslateAreaBean>>()
    val phoneAreasData: LiveData<List<TranslateAreaBean>> = _phoneAreas
    
    private val _phoneLanguages = MutableLiveData<List<TranslateLanguageBean>>()
    val phoneLanguagesData: LiveData<List<TranslateLanguageBean>> = _phoneLanguages
    
    private val _glassesLanguageName = MutableLiveData<String>()
    val glassesLanguageNameData: LiveData<String> = _glassesLanguageName
    
    private val _phoneLanguageName = MutableLiveData<String>()
    val phoneLanguageNameData: LiveData<String> = _phoneLanguageName
    
    /**
     * SingleLiveEvent carries one-shot signals: languagesExchanged fires at the end of
     * sendSelectedLanguages, and dataLoaded fires once fetchData has published both online lists.
     */
    private val _languagesExchanged = SingleLiveEvent<Unit>()
    val languagesExchangedData: LiveData<Unit> = _languagesExchanged
    
    private val _offlineGlassesLanguages = MutableLiveData<List<TranslateLanguageBean>>()
    val offlineGlassesLanguagesData: LiveData<List<TranslateLanguageBean>> = _offlineGlassesLanguages
    
    private val _offlinePhoneLanguages = MutableLiveData<List<TranslateLanguageBean>>()
    val offlinePhoneLanguagesData: LiveData<List<TranslateLanguageBean>> = _offlinePhoneLanguages
    
    private val _dataLoaded = SingleLiveEvent<Boolean>()
    val dataLoadedData: LiveData<Boolean> = _dataLoaded

    // The selection functions in this package (updateTranslateAreaBeanList and the others) write
    // these lists and names.
    internal val glassesAreas get() = _glassesAreas
    internal val glassesLanguages get() = _glassesLanguages
    internal val phoneAreas get() = _phoneAreas
    internal val phoneLanguages get() = _phoneLanguages
    internal val glassesLanguageName get() = _glassesLanguageName
    internal val phoneLanguageName get() = _phoneLanguageName
    internal val offlineGlassesLanguages get() = _offlineGlassesLanguages
    internal val offlinePhoneLanguages get() = _offlinePhoneLanguages

    /**
     * Taps in the language dialogs: each updates the list shown, and a pick also saves the
     * language and sends the pair to the glasses.
     */
    fun selectArea(position: Int, isGlasses: Boolean) = launchUi { updateTranslateAreaBeanList(isGlasses, position) }

    /**
     * Passing isGlasses first resolves to the suspend extension at the top of this file, which
     * expands or collapses the row. It does not reach the member
     * updateTranslateLanguageBeanList(position, isGlasses), which only moves the selection mark.
     */
    fun expandLanguage(position: Int, isGlasses: Boolean) = launchUi { updateTranslateLanguageBeanList(isGlasses, position) }

    suspend fun selectTranslateCountry(position: Int, isGlasses: Boolean) = updateTranslateCountryBeanList(isGlasses, position)

    suspend fun selectEmptyLanguage(position: Int, isGlasses: Boolean) = updateEmptyTranslateLanguageBeanList(isGlasses, position)

    suspend fun selectOfflineLanguage(position: Int, isGlasses: Boolean) = updateOfflineTranslateLanguageBeanList(isGlasses, position)

    /**
     * Once the online lists are loaded, the offline lists are built from them.
     */
    fun loadLanguageData() = getOfflineTranslationList()

    /**
     * Rebuilds the lists from the stored selection before a language dialog opens.
     */
    fun prepareLanguageData() = fetchData()

    /**
     * 获取远程翻译语言数据
     */
    suspend fun getRemoteTranslateLanguage() {
        // A non-null catalogue is kept for the ViewModel's lifetime, so later calls return without
        // fetching again, including the call that fetchData makes on every onStart. A null result
        // leaves the next call to try again.
        if (remoteLanguageBean != null) return
        
        remoteLanguageBean = withContext(dispatchers.io) {
            fetchRemoteTranslateLanguage()
        }
    }

    /**
     * 获取离线翻译语言列表
     */
    fun getOfflineTranslationList() {
        launchUi {
            // Requires getRemoteTranslateLanguage to have stored the catalogue first; while
            // remoteLanguageBean is still null, the !! throws inside this coroutine.
            val remoteBean = remoteLanguageBean!!
            val remoteTranslateLanguageRegionList = remoteBean.data
            
            val glassesLanguage = GlassesTranslateLanguageHelper.getInstance().getSelectedGlassesTranslationLanguage()
            val phoneLanguage = GlassesTranslateLanguageHelper.getInstance().getSelectedPhoneTranslationLanguage()
            
            val helper = GlassesTranslateLanguageHelper.getInstance()
            // Entries of this list are codes that filterOfflineLanguages compares against the
            // accent codes of the catalogue.
            val oldOfflineLanguageList = helper.getOfflineLanguageList()
            
            Logger2.log("走了 getOfflineTranslationList")

            // Both sides are filtered against the same offline list and catalogue; they differ
            // only in which stored selection sets the isSelected marks.
            val (tempGlassesList, tempPhoneList) = withContext(dispatchers.io) {
                Pair(
                    filterOfflineLanguages(
                        oldOfflineLanguageList,
                        remoteTranslateLanguageRegionList,
                        glassesLanguage
                    ),
                    filterOfflineLanguages(
                        oldOfflineLanguageList,
                        remoteTranslateLanguageRegionList,
                        phoneLanguage
                    )
                )
            }

            Logger2.log("tempGlassesList size:${tempGlassesList.size} tempPhoneList size:${tempPhoneList.size}")
            
            // These destructured names shadow the private LiveData properties, which is why the
            // assignments below go through this@TranslateLanguageViewModel.
            val (_glassesLanguageName, _phoneLanguageName) = withContext(dispatchers.io) {
                findOfflineLanguageNames(
                    tempGlassesList,
                    tempPhoneList,
                    glassesLanguage,
                    phoneLanguage
                )
            }
            Logger2.log("glassesLanguageName:$_glassesLanguageName phoneLanguageName:$_phoneLanguageName")
            
            // Names are published before the lists, so an observer that reacts to a new offline
            // list can already read the matching names.
            this@TranslateLanguageViewModel._glassesLanguageName.value = _glassesLanguageName
            this@TranslateLanguageViewModel._phoneLanguageName.value = _phoneLanguageName
            
            this@TranslateLanguageViewModel._offlineGlassesLanguages.value = tempGlassesList
            this@TranslateLanguageViewModel._offlinePhoneLanguages.value = tempPhoneList
        }
    }

    /**
     * 获取语言选择列表（在线语言选择）
     */
    suspend fun getTranslateLanguage(isGlasses: Boolean) {
        // Both lists for one side are built on the IO dispatcher and published afterwards. Only
        // remoteLanguageBean and that side's stored selection are read, so the catalogue must be
        // loaded before this runs.
        val (areas, languages) = withContext(dispatchers.io) {
            val areaList = TranslateLanguageUtils
                .buildTranslateAreaList(remoteLanguageBean!!, true).toMutableList()
            
            val selectedLanguageBean = if (isGlasses) {
                GlassesTranslateLanguageHelper.getInstance().getSelectedGlassesTranslationLanguage()
            } else {
                GlassesTranslateLanguageHelper.getInstance().getSelectedPhoneTranslationLanguage()
            }
            val areaListCodeIsEmpty = selectedLanguageBean.regionCode.isEmpty()
            val languageListCodeIsEmpty = selectedLanguageBean.languageCode.isEmpty()
            val countryCodeIsEmpty = selectedLanguageBean.countryCode.isEmpty()
            
            // All three stored codes empty means no pick was ever saved: the first area's
            // languages are shown, and nothing is marked or expanded.
            if (areaListCodeIsEmpty && languageListCodeIsEmpty && countryCodeIsEmpty) {
                // 未选择过时使用第一个洲的语言列表 (none without remote data)
                Pair(areaList, areaList.firstOrNull()?.languageList ?: mutableListOf())
            } else {
                // Both positions default to 0. When no area or language code matches, index 0 is
                // still used for the language list and for the expansion check below, even though
                // nothing is marked selected.
                var selectedAreaBeanPosition = 0
                var selectLanguageBeanPosition = 0
                
                for (areaListIndex in areaList.indices) {
                    // If several areas share the stored code, every match is marked, and the last
                    // match decides which language list is used.
                    val isSelected = areaList[areaListIndex].code == selectedLanguageBean.regionCode
                    if (isSelected) {
                        selectedAreaBeanPosition = areaListIndex
                    }
                    areaList[areaListIndex] = areaList[areaListIndex].copy(
                        isSelected = isSelected
                    )
                }
                
                val languageList = areaList[selectedAreaBeanPosition].languageList.toMutableList()
                
                for (languageListIndex in languageList.indices) {
                    val isSelected = languageList[languageListIndex].code == selectedLanguageBean.languageCode
                    if (isSelected) {
                        selectLanguageBeanPosition = languageListIndex
                    }
                    languageList[languageListIndex] = languageList[languageListIndex].copy(
                        isSelected = isSelected
                    )
                }
                
                Logger2.log("selectedTranslationLanguage.countryCode : ${selectedLanguageBean.countryCode}")
                
                // 如果语言下有子集
                if (languageList[selectLanguageBeanPosition].hasThirdLevelDirectory) {
                    // One type-3 row is built per country, mirroring the child rows the expand
                    // extension creates; the row whose country code equals the stored countryCode
                    // is marked.
                    val countriesList = languageList[selectLanguageBeanPosition].countryList.toMutableList()
                    val countryList: MutableList<TranslateLanguageBean> = ArrayList()
                    for (country in countriesList) {
                        val o = TranslateLanguageBean(
                            languageName = country.countryName,
                            areaCode = languageList[selectLanguageBeanPosition].areaCode,
                            code = languageList[selectLanguageBeanPosition].code,
                            subCode = country.code,
                            type = 3,
                            isSelected = country.code == selectedLanguageBean.countryCode,
                            isUnfold = false,
                            hasThirdLevelDirectory = false,
                            countryList = mutableListOf()
                        )
                        countryList.add(o)
                    }
                    
                    // 查找当前语言下是否已插入子项
                    val noChildrenPos = languageList.firstOrNull { 
                        it.code == selectedLanguageBean.languageCode && it.subCode != null 
                    }
                    // Children are inserted only when none exist yet. Example: a selected language
                    // at index 2 with countries X and Y gives rows 0, 1, 2 (unfolded), X, Y, 3 and
                    // so on.
                    if (noChildrenPos == null) {
                        languageList[selectLanguageBeanPosition] =
                            languageList[selectLanguageBeanPosition].copy(isUnfold = true)
                        languageList.addAll(selectLanguageBeanPosition + 1, countryList)
                    }
                }
                
                Pair(areaList, languageList)
            }
        }
        
        if (isGlasses) {
            _glassesAreas.value = areas
            _glassesLanguages.value = languages
        } else {
            _phoneAreas.value = areas
            _phoneLanguages.value = languages
        }
    }

    /**
     * 发送翻译语言设置
     */
    fun sendTranslateLanguageSettings(
        mode: Int,
        glassesLang: String,
        phoneLang: String,
        glassesAccent: String,
        phoneAccent: String
    ) {
        // mode is passed through as given; the two language codes and the two accent codes keep
        // the glasses-then-phone order in the TransSetLangBean constructor.
        BleDataManager.getInstance().sendTranslationLanguage(
            TransSetLangBean(
                mode,
                glassesLang,
                phoneLang,
                glassesAccent,
                phoneAccent
            )
        )
    }

    /**
     * 设置Go2眼镜翻译语言
     */
    suspend fun setupGo2GlassesTranslateLanguage() {
        val glassesLanguage = GlassesTranslateLanguageHelper.getInstance().getSelectedGlassesTranslationLanguage()
        
        // A non-empty regionCode counts as a saved choice. The stored bean is then looked up only
        // to publish its display name, and the code half of the returned pair goes unused.
        if (glassesLanguage.regionCode.isNotEmpty()) {
            val (name, code) = withContext(dispatchers.io) {
                findGlassesLanguagePairOf(glassesLanguage)
            }
            // The lookup must return a name here, because the !! throws on null.
            _glassesLanguageName.value = name!!
        } else {
            // 未保存过选择时按系统语言加载
            val locale = AppProvider.appContext.resources.configuration.locales[0]
            val languageCode = locale.language
            val countryCode = locale.country
            
            // 首先获取系统设置的语言
            val (languageName, countryCodeResult) = withContext(dispatchers.io) {
                // The locale's language and country codes are passed in Ref.ObjectRef holders. The
                // pair that comes back, not the raw locale, is what gets saved and shown.
                findGlassesLanguagePair(Ref.ObjectRef<String>().apply { element = languageCode }, Ref.ObjectRef<String>().apply { element = countryCode })
            }

            // 保存默认设置，使用获取到的实际语言信息
            GlassesTranslateLanguageHelper.getInstance().saveGlassesSelectedLanguage(countryCodeResult)
            
            _glassesLanguageName.value = languageName!!
        }
    }

    /**
     * 设置Go2手机翻译语言
     */
    suspend fun setupGo2PhoneTranslateLanguage() {
        val phoneLanguage = GlassesTranslateLanguageHelper.getInstance().getSelectedPhoneTranslationLanguage()
        
        if (phoneLanguage.regionCode.isNotEmpty()) {
            // 如果有保存过选择，按保存的语言加载
            val (name, code) = withContext(dispatchers.io) {
                findPhoneLanguagePairOf(phoneLanguage)
            }
            _phoneLanguageName.value = name!!
        } else {
            // 使用默认逻辑：系统语言不是中文时默认中文，否则默认英文
            val locale = AppProvider.appContext.resources.configuration.locales[0]
            val languageCode = locale.language
            val countryCode = locale.country
            
            // The check ignores case. A locale language of en yields the zh, zh-CN default, and zh
            // yields en, en-US, while the glasses default follows the system locale.
            val (languageName, countryCodeResult) = if (!languageCode.equals("zh", true)) {
                withContext(dispatchers.io) {
                    findPhoneLanguagePair("zh", "zh-CN")
                }
            } else {
                withContext(dispatchers.io) {
                    findPhoneLanguagePair("en", "en-US")
                }
            }

            // 保存默认设置，使用获取到的实际语言信息
            GlassesTranslateLanguageHelper.getInstance().savePhoneSelectedLanguage(countryCodeResult)

            _phoneLanguageName.value = languageName!!
        }
    }

    /**
     * 交换离线语言
     */
    fun exchangeOfflineLanguages() {
        // The swap is written to the helper first, because every later step reads the stored
        // selections rather than the LiveData. getOfflineTranslationList starts its own coroutine
        // and is not awaited. sendSelectedLanguages does not depend on it, because it reads the
        // swapped selections straight from the helper.
        launchUi {
            // 获取最新的语言选择状态
            val glassesLanguage = GlassesTranslateLanguageHelper.getInstance().getSelectedGlassesTranslationLanguage()
            val phoneLanguage = GlassesTranslateLanguageHelper.getInstance().getSelectedPhoneTranslationLanguage()
            
            // 交换语言：眼镜语言 <-> 手机语言
            GlassesTranslateLanguageHelper.getInstance().saveGlassesSelectedLanguage(phoneLanguage)
            GlassesTranslateLanguageHelper.getInstance().savePhoneSelectedLanguage(glassesLanguage)
            
            // 重新加载离线语言列表
            getOfflineTranslationList()
            
            // 只发送语言对，不重新设置所有语言
            sendSelectedLanguages()
        }
    }

    /**
     * 交换在线语言
     */
    fun exchangeOnlineLanguages() {
        // Unlike the offline swap, each step here is a suspend call awaited in order: names, then
        // both online lists, then the send. If one side had never been saved, its empty selection
        // moves to the other side, whose setup then takes the default path and saves a default.
        launchUi {
            // 获取最新的语言选择状态
            val glassesLanguage = GlassesTranslateLanguageHelper.getInstance().getSelectedGlassesTranslationLanguage()
            val phoneLanguage = GlassesTranslateLanguageHelper.getInstance().getSelectedPhoneTranslationLanguage()

            // 交换语言：眼镜语言 <-> 手机语言
            GlassesTranslateLanguageHelper.getInstance().saveGlassesSelectedLanguage(phoneLanguage)
            GlassesTranslateLanguageHelper.getInstance().savePhoneSelectedLanguage(glassesLanguage)

            // 重新加载显示语言
            setupGo2GlassesTranslateLanguage()
            setupGo2PhoneTranslateLanguage()
            getTranslateLanguage(true)
            getTranslateLanguage(false)

            // 只发送语言对，不重新设置所有语言
            sendSelectedLanguages()
        }
    }

    /**
     * 发送选择的语言（仅发送语言对）
     */
    fun sendSelectedLanguages() {
        // 获取最新的语言选择状态
        val glassesSelectedLanguage = GlassesTranslateLanguageHelper.getInstance().getSelectedGlassesTranslationLanguage()
        val phoneSelectedLanguage = GlassesTranslateLanguageHelper.getInstance().getSelectedPhoneTranslationLanguage()
        
        Logger2.log("newGlassesSelectedTranslationLanguage:$glassesSelectedLanguage")
        Logger2.log("newPhoneSelectedTranslationLanguage:$phoneSelectedLanguage")
        
        // Mode 0 is sent, with each side's languageCode filling a language field and its
        // countryCode filling the matching accent field.
        sendTranslateLanguageSettings(
            0,
            glassesSelectedLanguage.languageCode,
            phoneSelectedLanguage.languageCode,
            glassesSelectedLanguage.countryCode,
            phoneSelectedLanguage.countryCode
        )
        // 标记语言已发送/交换完成
        _languagesExchanged.value = Unit
    }

    /**
     * Marks only the row at [position] selected. A position outside the list clears every mark,
     * and when no list has been published yet nothing happens.
     */
    private fun selectLanguageRow(languageData: MutableLiveData<List<TranslateLanguageBean>>, position: Int) {
        // Every row is replaced by a copy, even when its mark does not change, and the copied list
        // is assigned back, so observers always get a new list instance.
        launchUi {
            val languageList = languageData.value?.toMutableList() ?: return@launchUi
            for (languageListIndex in languageList.indices) {
                languageList[languageListIndex] = languageList[languageListIndex].copy(
                    isSelected = languageListIndex == position
                )
            }
            languageData.value = languageList
        }
    }

    /**
     * 更新空的翻译语言列表
     */
    fun updateEmptyTranslateLanguageBeanList(position: Int, isGlasses: Boolean) {
        selectLanguageRow(if (isGlasses) _glassesLanguages else _phoneLanguages, position)
    }

    /**
     * 更新离线翻译语言列表
     */
    fun updateOfflineTranslateLanguageBeanList(position: Int, isGlasses: Boolean) {
        // Targets the offline lists that getOfflineTranslationList fills, rather than the online
        // language lists that the other row updates use.
        selectLanguageRow(if (isGlasses) _offlineGlassesLanguages else _offlinePhoneLanguages, position)
    }

    /**
     * 更新翻译区域列表
     */
    fun updateTranslateAreaBeanList(position: Int, isGlasses: Boolean) {
        // Marks only the area at position and replaces the language list with that area's
        // languageList as the catalogue built it, so any expansion or mark from the previous area
        // is dropped. Example: position 1 marks area 1 alone and shows area 1's languages.
        launchUi {
            val areaData = if (isGlasses) _glassesAreas else _phoneAreas
            val languageData = if (isGlasses) _glassesLanguages else _phoneLanguages
            val areaList = areaData.value?.toMutableList() ?: return@launchUi
            for (areaListIndex in areaList.indices) {
                areaList[areaListIndex] = areaList[areaListIndex].copy(
                    isSelected = areaListIndex == position
                )
            }
            areaData.value = areaList
            languageData.value = areaList[position].languageList
        }
    }

    /**
     * 更新翻译国家列表
     */
    fun updateTranslateCountryBeanList(position: Int, isGlasses: Boolean) {
        selectLanguageRow(if (isGlasses) _glassesLanguages else _phoneLanguages, position)
    }

    /**
     * 更新翻译语言列表
     */
    fun updateTranslateLanguageBeanList(position: Int, isGlasses: Boolean) {
        selectLanguageRow(if (isGlasses) _glassesLanguages else _phoneLanguages, position)
    }

    override fun onStart() {
        super.onStart()
        // Runs the full load on every start. The catalogue is cached by
        // getRemoteTranslateLanguage, but the default selections and both online lists are rebuilt
        // each time.
        fetchData()
    }

    override fun onStop() {
        super.onStop()
    }


    /**
     * 过滤离线语言
     */
    internal fun filterOfflineLanguages(
        supportedOfflineLanguageList: List<String>,
        remoteTranslateLanguageRegionList: List<RemoteTranslateLanguageRegion>,
        selectedTranslationLanguage: GO2SelectedTranslationLanguageBean
    ): MutableList<TranslateLanguageBean> {
        // Only languageCode affects the result; regionCode and countryCode are read just for the
        // log.
        val regionCode = selectedTranslationLanguage.regionCode
        val languageCode = selectedTranslationLanguage.languageCode
        val countryCode = selectedTranslationLanguage.countryCode
        
        Logger2.log("getOfflineTranslationList regionCode:$regionCode languageCode:$languageCode countryCode:$countryCode")
        Logger2.log("getOfflineTranslationList supportedOfflineLanguageList size:${supportedOfflineLanguageList.size}")

        val likeTranslateLanguageUnitList = arrayListOf<TranslateLanguageBean>()
    
        // For each offline code, every accent whose code equals it, in every language of every
        // region, yields one type-2 row with that code as subCode. Output therefore follows the
        // offline list's order, and a code found under two regions gives two rows. Example:
        // offline list [en-US] and a region whose English lists en-US and en-GB give one English
        // row with subCode en-US.
        supportedOfflineLanguageList.forEach {

            val similarTranslateLanguageUnitList = arrayListOf<TranslateLanguageBean>()
            remoteTranslateLanguageRegionList.forEach { regionBean ->
                
                val similarLanguageList = arrayListOf<TranslateLanguageBean>() 
                regionBean.languageList.forEach { languageBean ->
                    
                    val filterAccentsList = languageBean.accentsList.filter { accentBean ->

                        accentBean.code == it
                    }

                    // isSelected compares only the language code, so every row of the selected
                    // language is marked, whatever its accent.
                    val likeAccentsTranslateLanguageUnitList = filterAccentsList.map { accentBean ->

                        TranslateLanguageBean(
                            languageName = TranslateLanguageUtils.getLocalizedText(languageBean.local),
                            areaCode = regionBean.code,
                            code = languageBean.code,
                            subCode = it,
                            type = 2,
                            isSelected = languageCode == languageBean.code,
                            isUnfold = false,
                            hasThirdLevelDirectory = false,
                            countryList = mutableListOf()
                        )
                    }
                    
                    similarLanguageList.addAll(likeAccentsTranslateLanguageUnitList)
                }
                
                similarTranslateLanguageUnitList.addAll(similarLanguageList)
            }
            
            likeTranslateLanguageUnitList.addAll(similarTranslateLanguageUnitList)
        }
        
        return likeTranslateLanguageUnitList
    }

    /**
     * 获取和设置默认语言
     */
    fun fetchData() {
        // Each step is awaited in turn within one coroutine. The catalogue comes first because
        // getTranslateLanguage reads it with !!, and the default selections come next so the lists
        // can mark them. dataLoaded is set only after both sides' lists are published.
        launchUi {
            // 获取远程语言列表
            getRemoteTranslateLanguage()
            // 确保语言选择状态已初始化
            setupGo2GlassesTranslateLanguage()
            setupGo2PhoneTranslateLanguage()
            // 获取在线语言选择列表
            getTranslateLanguage(true)
            getTranslateLanguage(false)
            // 标记数据已加载完成
            _dataLoaded.value = true
        }
    }
}
