/*
 * Loads a four-page guide tutorial for the Go2 device and hands each page to the view through its
 * own LiveData. selectPage first looks for the page in the Go2GuideStore in-memory cache. If it is
 * not there, it starts a chain of two network calls: loadTutorialList picks a tutorial id, and
 * loadGuideDetail fetches that tutorial. parseGuideDetail then splits the response into four page
 * entities, publishing and caching each one. Separately, onStart checks whether a translation
 * language list is stored locally and fetches one if not.
 */
package com.lorlania.inmolife.module_go2device.activitys.guide

import androidx.lifecycle.LiveData
import logging.Logger2
import com.blankj.utilcode.util.LanguageUtils
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.beans.GO2GuideFourPageEntity
import com.lorlania.inmolife.module_base.beans.GO2GuideOnePageEntity
import com.lorlania.inmolife.module_base.beans.GO2GuideThreePageEntity
import com.lorlania.inmolife.module_base.beans.GO2GuideTwoPageEntity
import com.lorlania.inmolife.module_base.network.base.BaseLang
import com.lorlania.inmolife.module_base.network.base.BaseResBean
import com.lorlania.inmolife.module_base.network.request.AppTutorialReqBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import com.lorlania.inmolife.module_base.network.response.AppTutorialBean
import com.lorlania.inmolife.module_base.network.response.AppTutorialGuideDetailBean
import com.lorlania.inmolife.module_base.network.response.RemoteTranslateLanguageBean
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import com.lorlania.inmolife.module_go2device.utils.helper.Go2GuideStore
import kotlinx.coroutines.withContext
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class GuideViewModel : BaseViewModel() {
    /**
     * Set to false when a tutorial request fails, returns a non-200 code, or returns null detail
     * data, so the view can end its loading state.
     */
    private val loadingData = SingleLiveEvent<Boolean>()
    val loadingLiveData: LiveData<Boolean> = loadingData
    /**
     * Each page has a private writable holder and a read-only LiveData view of the same object;
     * parseGuideDetail and selectPage write to these holders.
     */
    private val onePageData = SingleLiveEvent<GO2GuideOnePageEntity>()
    val onePageLiveData: LiveData<GO2GuideOnePageEntity> = onePageData
    private val twoPageData = SingleLiveEvent<GO2GuideTwoPageEntity>()
    val twoPageLiveData: LiveData<GO2GuideTwoPageEntity> = twoPageData
    private val threePageData = SingleLiveEvent<GO2GuideThreePageEntity>()
    val threePageLiveData: LiveData<GO2GuideThreePageEntity> = threePageData
    private val fourPageData = SingleLiveEvent<GO2GuideFourPageEntity>()
    val fourPageLiveData: LiveData<GO2GuideFourPageEntity> = fourPageData

    /**
     * Sent as the first argument of both tutorial requests.
     */
    private val sourceTag = "Go2"
    /**
     * Holds the subscriptions of the two tutorial requests so onCleared can dispose them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Last page number passed to selectPage, stored before any cache lookup or request.
     */
    var page: Int = 0

    /**
     * First step of the chain. It sends empty serial and version and a null id, with a language
     * code taken from the system language. On success it passes the first tutorial's id to
     * loadGuideDetail.
     */
    private fun loadTutorialList() {
        //1、请求引导列表数据，取一个 Id
        //2、向服务器请求获取 指定id 的引导详情信息
        val appTutorialReqBean =
            AppTutorialReqBean(sourceTag, "", "", null, languageCode = BaseLang.getLangCode(LanguageUtils.getSystemLanguage().toString()))
        val requestCallback = CommonRetrofitService.getApiService(false).getAppTutorial(
            appTutorialReqBean
        )
        // Work runs on the io scheduler, but results are observed on the main thread, because
        // LiveData.value may only be set from the main thread.
        requestCallback.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResBean<List<AppTutorialBean?>?>?> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(basebeanRes: BaseResBean<List<AppTutorialBean?>?>) {
                    // The response code is compared as the string "200", not as a number.
                    if (basebeanRes.code == "200") {
                        val response = basebeanRes.data
                        // A null or empty list ends the chain after logging, and no detail request
                        // is made.
                        if (response.isNullOrEmpty()) {
                            Logger2.r("引导 id，没有可用数据")
                        } else {
                            // Only the first entry's id is used; any later tutorials in the list
                            // are ignored.
                            val guideId = response[0]!!.id
                            loadGuideDetail(guideId)
                        }
                    } else {
                        Logger2.r("引导 id，获取失败，code:${basebeanRes.code}")
                        loadingData.value = false
                    }
                }

                override fun onError(e: Throwable) {
                    Logger2.r("引导 id，获取失败，message:${e.message}")
                    loadingData.value = false
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Second step of the chain. It adds the bonded device's serial and version to the request;
     * each is null when there is no bonded info or it has no remote part.
     */
    private fun loadGuideDetail(tutorialId: Int) {
        val bondedInfo = DeviceInfo.bondedInfo
        val bondedSn = bondedInfo?.remote?.sn
        val bondedVersion = bondedInfo?.remote?.version
        val appTutorialReqBean = AppTutorialReqBean(
            sourceTag,
            bondedSn,
            bondedVersion,
            tutorialId,
            languageCode = BaseLang.getLangCode(LanguageUtils.getSystemLanguage().toString())
        )
        val requestCallback =
            CommonRetrofitService.getApiService(false).getAppTutorialDetailListForGo2Guide(
                appTutorialReqBean
            )
        // Safe calls mean nothing is subscribed when the service returns a null observable.
        requestCallback?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<BaseResBean<AppTutorialGuideDetailBean?>?> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(basebeanRes: BaseResBean<AppTutorialGuideDetailBean?>) {
                    if (basebeanRes.code == "200") {
                        val response = basebeanRes.data
                        Logger2.p("引导详情数据 $response")
                        // A 200 response with null data is treated like a failure and ends loading
                        // without parsing.
                        if (response == null) {
                            loadingData.value = false
                            return
                        }
                        parseGuideDetail(response)
                    } else {
                        Logger2.r("引导详情，获取失败，code:${basebeanRes.code}")
                        loadingData.value = false
                    }
                }

                override fun onError(e: Throwable) {
                    Logger2.r("引导详情，获取失败，message:${e.message}")
                    loadingData.value = false
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Reads the locally stored language list version on the io dispatcher, then requests a list
     * from the server only when nothing is stored.
     */
    private fun loadTranslateLanguages() {
        launchUi {
            val curVersion = withContext(dispatchers.io) {
                GlassesTranslateLanguageHelper.getInstance().getTranslateLanguages().version
            }
            // Any version other than -1 counts as already stored, so the request below only runs
            // when curVersion is -1, and -1 is always the version it sends.
            if (curVersion != -1) {
                Logger2.p("已经有翻译语言列表数据了")
                return@launchUi
            }
            val requestCallback = CommonRetrofitService.getApiService(false)
                .translateLanguage(curVersion)
            requestCallback.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    Observer<BaseResBean<RemoteTranslateLanguageBean>?> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseResBean<RemoteTranslateLanguageBean>) {
                        if (t.code == "200") {
                            Logger2.p("服务器有新的翻译语言列表 $t")
                            // The helper decides whether the received list is newer; the write
                            // runs on the io dispatcher, off the main thread.
                            launchIo {
                                GlassesTranslateLanguageHelper.getInstance().updateTranslateLanguagesIfNewer(
                                    t.data
                                )
                            }
                        } else {
                            // Any non-200 code is logged as "already latest", and nothing is
                            // stored.
                            Logger2.p("当前已经是最新的翻译语言列表 $t")
                        }
                    }

                    override fun onError(e: Throwable) {
                        Logger2.p("获取翻译语言列表失败 ${e.message}")
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * 引导页data文案处理
     */
    private fun parseGuideDetail(guideDetailBean: AppTutorialGuideDetailBean) {
        // Entries of textList map by position to pages 1 to 4. Each page has its own try, so a
        // failure on one page does not stop the others. For example, with a list of 2 entries,
        // pages 1 and 2 are filled, while get(2) and get(3) throw and are caught, so pages 3 and 4
        // are skipped.
        val textList = guideDetailBean.textList
        if (textList.isNullOrEmpty()) {
            Logger2.p("引导详情数据的数据为空")
            return
        }
        //1
        try {
            // A null entry skips its page without error. Page 1 is published and cached only when
            // its dataList is non-empty.
            textList.get(0)?.let {
                val onePageTitle = it.title ?: ""
                val onePageDataList = it.dataList
                if (!onePageDataList.isNullOrEmpty()) {
                    // The image URL comes from dataList[0], and the two content texts come from
                    // indexes 1 and 2. getOrNull turns a missing index into "".
                    val onePageImageUrl = onePageDataList[0].imagesUrl ?: ""
                    val onePageContent1 =
                        (onePageDataList.getOrNull(1)?.content ?: "").replace("\\n", "\n")
                    val onePageContent2 =
                        (onePageDataList.getOrNull(2)?.content ?: "").replace("\\n", "\n")
                    val guideOnePage = GO2GuideOnePageEntity(
                        onePageTitle, onePageImageUrl,
                        onePageContent1, onePageContent2
                    )
                    onePageData.value = guideOnePage
                    Go2GuideStore.getInstance().saveOnePage(guideOnePage)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.r("引导1，处理引导详情数据异常 message:${e.message}")
        }

        //2
        try {
            // Unlike page 1, page 2 is published even when its dataList is empty; its content
            // fields then stay "".
            textList.get(1)?.let {
                val twoPageTitle = it.title ?: ""
                var twoPage2Content1 = ""
                var twoPage2Content2 = ""
                val twoPageDataList = it.dataList
                if (!twoPageDataList.isNullOrEmpty()) {
                    twoPage2Content1 =
                        (twoPageDataList.getOrNull(0)?.content ?: "").replace("\\n", "\n")
                    twoPage2Content2 =
                        (twoPageDataList.getOrNull(1)?.content ?: "").replace("\\n", "\n")
                }
                val twoPageContent = it.content

                var twoPageContentTitle = ""
                var twoPageBrightAdjustment = ""
                var twoPageBrightAdjustmentDesc = ""
                var twoPageBrightAdjustmentDrag = ""
                // Nested content supplies a title plus three texts from its first textList entry:
                // the entry's title, its subTitle, and the first content of its dataList. Each
                // field stays "" when its source is missing.
                if (twoPageContent != null) {
                    twoPageContentTitle = twoPageContent.title ?: ""
                    val twoPageContentTextList = twoPageContent.textList
                    if (!twoPageContentTextList.isNullOrEmpty()) {
                        // get(0) is reached only after the emptiness check, so this index always
                        // exists; the entry itself may be null, which yields "".
                        twoPageBrightAdjustment = twoPageContentTextList.get(0)?.title ?: ""
                        twoPageBrightAdjustmentDesc = twoPageContentTextList.get(0)?.subTitle ?: ""
                        val twoPageBrightAdjustmentDataList =
                            twoPageContentTextList.get(0)?.dataList
                        if (!twoPageBrightAdjustmentDataList.isNullOrEmpty()) {
                            twoPageBrightAdjustmentDrag =
                                twoPageBrightAdjustmentDataList.get(0)?.content ?: ""
                        }
                    }
                }
                val guideTwoPage = GO2GuideTwoPageEntity(
                    twoPageTitle, twoPageContentTitle,
                    twoPage2Content1, twoPage2Content2, twoPageBrightAdjustment,
                    twoPageBrightAdjustmentDesc, twoPageBrightAdjustmentDrag
                )
                twoPageData.value = guideTwoPage
                Go2GuideStore.getInstance().saveTwoPage(guideTwoPage)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.r("引导2，处理引导详情数据异常 message:${e.message}")
        }

        //3
        try {
            // Page 3 follows page 2's layout. Its nested dataList can supply up to three texts:
            // index 0 uses get, which is guarded by the emptiness check, and indexes 1 and 2 use
            // getOrNull, so a one-item list leaves the last two as "".
            textList.get(2)?.let {
                val threePageTitle = it.title ?: ""
                var threePage2Content1 = ""
                var threePage2Content2 = ""
                val threePageDataList = it.dataList
                if (!threePageDataList.isNullOrEmpty()) {
                    threePage2Content1 =
                        (threePageDataList.getOrNull(0)?.content ?: "").replace("\\n", "\n")
                    threePage2Content2 =
                        (threePageDataList.getOrNull(1)?.content ?: "").replace("\\n", "\n")
                }
                val threePageContent = it.content

                var threePageContentTitle = ""
                var threePageRightScreenToAdjustTheFocus = ""
                var threePageRightScreenToAdjustTheFocusDesc = ""
                var threePageRightScreenTapPerfect = ""
                var threePageRightScreenPullDownShutter = ""
                var threePageRightScreenPullDownYesShutter = ""
                if (threePageContent != null) {
                    threePageContentTitle = threePageContent.title ?: ""
                    val threePageContentTextList = threePageContent.textList
                    if (!threePageContentTextList.isNullOrEmpty()) {
                        threePageRightScreenToAdjustTheFocus =
                            threePageContentTextList.get(0)?.title ?: ""
                        threePageRightScreenToAdjustTheFocusDesc =
                            threePageContentTextList.get(0)?.subTitle ?: ""
                        val twoPageBrightAdjustmentDataList =
                            threePageContentTextList.get(0)?.dataList
                        if (!twoPageBrightAdjustmentDataList.isNullOrEmpty()) {
                            threePageRightScreenTapPerfect =
                                twoPageBrightAdjustmentDataList.get(0)?.content ?: ""
                            threePageRightScreenPullDownShutter =
                                twoPageBrightAdjustmentDataList.getOrNull(1)?.content ?: ""
                            threePageRightScreenPullDownYesShutter =
                                twoPageBrightAdjustmentDataList.getOrNull(2)?.content ?: ""
                        }
                    }
                }
                val guideThreePage = GO2GuideThreePageEntity(
                    threePageTitle, threePageContentTitle,
                    threePage2Content1, threePage2Content2,
                    threePageRightScreenToAdjustTheFocus,
                    threePageRightScreenToAdjustTheFocusDesc,
                    threePageRightScreenTapPerfect,
                    threePageRightScreenPullDownShutter,
                    threePageRightScreenPullDownYesShutter
                )
                threePageData.value = guideThreePage
                Go2GuideStore.getInstance().saveThreePage(guideThreePage)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.r("引导3，处理引导详情数据异常 message:${e.message}")
        }

        //4
        try {
            // Page 4 takes its title, the nested content title, the first nested entry's title,
            // and that entry's first data content. Unlike pages 2 and 3, these texts are not run
            // through the newline replacement.
            textList.get(3)?.let {
                val fourPageTitle = it.title ?: ""
                val threePage2DataList = it.dataList
                val fourPageContent = it.content
                var fourPageContentTitle = ""
                var twoPageBrightAdjustment = ""
                var fourPageContentDesc = ""
                if (fourPageContent != null) {
                    fourPageContentTitle = fourPageContent.title ?: ""
                    val fourPageContentTextList = fourPageContent.textList
                    if (!fourPageContentTextList.isNullOrEmpty()) {
                        twoPageBrightAdjustment = fourPageContentTextList.get(0)?.title ?: ""
                        val twoPageBrightAdjustmentDataList =
                            fourPageContentTextList.get(0)?.dataList
                        if (!twoPageBrightAdjustmentDataList.isNullOrEmpty()) {
                            fourPageContentDesc =
                                twoPageBrightAdjustmentDataList.get(0)?.content ?: ""
                        }
                    }
                }
                val guideFourPage = GO2GuideFourPageEntity(
                    fourPageTitle,
                    fourPageContentTitle,
                    twoPageBrightAdjustment,
                    fourPageContentDesc
                )
                fourPageData.value = guideFourPage

                Go2GuideStore.getInstance().saveFourPage(guideFourPage)
            }
        } catch (e: Exception) {
            // Unlike pages 1 to 3, a failure here is only printed and not written to Logger2.
            e.printStackTrace()
        }
    }

    /**
     * The translation language check runs on every start of the lifecycle owner, but it only hits
     * the network while no local list is stored.
     */
    override fun onStart() {
        super.onStart()
        loadTranslateLanguages()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCleared() {
        // Clearing disposes the tutorial subscriptions, so their callbacks do not set LiveData
        // values after the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Serves a page from the in-memory store when possible, and otherwise runs the full network
     * chain, which refills all four pages. For example, selectPage(3) with an empty store calls
     * loadTutorialList, and parsing publishes and caches pages 1 to 4. A later selectPage(1) is
     * then served from memory. A number outside 1 to 4 always starts the network chain.
     */
    fun selectPage(pageNumber: Int) {
        page = pageNumber
        var processed = false
        if (pageNumber == 1) {
            val guideOnePageEntity = Go2GuideStore.getInstance().onePage
            if (guideOnePageEntity != null) {
                Logger2.p("guideOnePage 走内存")
                onePageData.value = guideOnePageEntity
                processed = true
            }
        } else if (pageNumber == 2) {
            val guideTwoPageEntity = Go2GuideStore.getInstance().twoPage
            if (guideTwoPageEntity != null) {
                Logger2.p("guideTwoPage 走内存")
                twoPageData.value = guideTwoPageEntity
                processed = true
            }
        } else if (pageNumber == 3) {
            val guideThreePageEntity = Go2GuideStore.getInstance().threePage
            if (guideThreePageEntity != null) {
                Logger2.p("guideThreePage 走内存")
                threePageData.value = guideThreePageEntity
                processed = true
            }
        } else if (pageNumber == 4) {
            val guideFourPageEntity = Go2GuideStore.getInstance().fourPage
            if (guideFourPageEntity != null) {
                Logger2.p("guideFourPage 走内存")
                fourPageData.value = guideFourPageEntity
                processed = true
            }
        }
        // Only a cache hit sets processed; a null cached entry for the requested page leads to the
        // network load.
        if (!processed) {
            loadTutorialList()
        }
    }

}
