/*
 * Fetches the Go2 tutorial guide and the translate-language list from the server when the screen
 * starts. The first chain asks for the tutorial list in the system language and takes the first
 * entry's id. It then fetches that tutorial's detail and splits its text list into three guide
 * page entities saved in Go2GuideStore. The second chain reads the local translate-language
 * version on an IO dispatcher and asks the server for a newer list. Every Rx subscription goes
 * into one CompositeDisposable that onStop clears, and each onStart runs both chains again.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger2
import com.blankj.utilcode.util.LanguageUtils
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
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
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import com.lorlania.inmolife.module_go2device.utils.helper.Go2GuideStore
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.withContext
import io.reactivex.Observer as ResponseCallback
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

class Go2ContainerViewModel : BaseViewModel() {

    /**
     * Sent as the device type in both the tutorial list request and the tutorial detail request.
     */
    private val mDeviceType = "Go2"

    /**
     * Cleared rather than disposed in onStop, so it stays usable and the next onStart can add new
     * subscriptions to it.
     */
    private val mDisposables = CompositeDisposable()

    /**
     * 根据设备类型，获取对应的引导 ID
     */
    private fun loadTutorialId() {
        // 根据当前应用语言包,获取对应语言包对应的Code
        val langCode: String = BaseLang.getLangCode(LanguageUtils.getSystemLanguage().toString())
        // 请求参数
        val req =
            AppTutorialReqBean(mDeviceType, "", "", null, langCode)
        // This first request carries only the device type and language code, with empty serial and
        // version and no tutorial id.
        CommonRetrofitService.getApiService(false)
            .getAppTutorial(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback<BaseResBean<List<AppTutorialBean?>?>?> {
                // Only a "200" code with a non-empty data list moves on to the detail request, and
                // any other case just logs.
                override fun onNext(t: BaseResBean<List<AppTutorialBean?>?>) {
                    if (t.code == "200") {
                        if (t.data.isNullOrEmpty()) {
                            Logger2.error("引导 id，没有可用数据")
                            return
                        }

                        // Only the first tutorial is used, so data [A(id=7), B(id=9)] leads to
                        // loadTutorialDetail(7) on the main thread.
                        loadTutorialDetail(t.data[0]!!.id)

                    } else {
                        Logger2.error("引导 id，获取失败，code:" + t.code)
                    }
                }

                override fun onError(e: Throwable) {
                    Logger2.error("引导 id，获取失败，message:" + e.message)
                }

                override fun onComplete() {}
                // Registering the Disposable here lets onStop cancel an in-flight request before
                // its callbacks run.
                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }

    /**
     * 根据引导 ID，获取对应详情
     */
    private fun loadTutorialDetail(tutorialId: Int) {
        // If no device is bonded, the serial and version in the request below are sent as null.
        val deviceInfo = DeviceInfo.getBondedInfo()
        // 根据当前应用语言包,获取对应语言包对应的Code
        val langCode: String = BaseLang.getLangCode(LanguageUtils.getSystemLanguage().toString())
        val req = AppTutorialReqBean(
            mDeviceType,
            deviceInfo?.remote?.sn,
            deviceInfo?.remote?.version,
            tutorialId,
            langCode
        )
        // The chain uses safe calls, so if the service method returns null, no request is made and
        // nothing is subscribed.
        CommonRetrofitService.getApiService(false)
            .getAppTutorialDetailListForGo2Guide(req)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ResponseCallback<BaseResBean<AppTutorialGuideDetailBean?>?> {
                override fun onNext(t: BaseResBean<AppTutorialGuideDetailBean?>) {
                    // Unlike the tutorial id request, a non-200 code is dropped here without a
                    // log.
                    if (t.code == "200") {
                        Logger2.info("引导详情数据 " + t.data)
                        // Null data returns from onNext without saving, so the pages stored
                        // earlier stay as they were.
                        saveGuideEntities(t.data ?: return)
                    }
                }

                override fun onError(e: Throwable) {
                    Logger2.error("引导详情，获取失败，message:" + e.message)
                }
                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })

    }

    /**
     * 解析引导详情数据，生成三个引导页实体并保存
     */
    private fun saveGuideEntities(guideDetail: AppTutorialGuideDetailBean) {
        // With a null or empty text list, nothing is written and the previously saved pages are
        // kept.
        if (guideDetail.textList.isNullOrEmpty()) {
            Logger2.info("引导详情数据的数据为空")
            return
        }
        try{
            // textList[0], [1] and [2] feed pages one, two and three. A shorter list makes get
            // throw for the missing pages, and that page's catch logs it. With size 1, only page
            // one is saved.
            val onePage = guideDetail.textList?.get(0)
            val tutorial_title = onePage?.title ?: ""
            val tutorial_data = onePage?.dataList
            // Page one is saved only when its dataList is non-empty. Item 0 gives the image URL,
            // items 1 and 2 give the title and detail, and missing items become "".
            tutorial_data?.takeIf { it.isNotEmpty() }?.let {
                val pageOnePicUrl = it.get(0).imagesUrl ?: ""
                // Turns each literal backslash-n pair from the server into a real line break, so
                // "a\\nb" becomes "a", a newline, then "b".
                val pageOneTitle = it.getOrNull(1)?.content?.replace("\\n","\n") ?: ""
                val pageOneDetail = it.getOrNull(2)?.content?.replace("\\n","\n") ?: ""
                val pageOneEntity = GO2GuideOnePageEntity(tutorial_title, pageOnePicUrl, pageOneTitle, pageOneDetail)
                Go2GuideStore.getInstance().saveOnePage(pageOneEntity)
            }
        }catch (e: Exception){
            e.printStackTrace()
            Logger2.error("引导1，处理引导详情数据异常 message:" + e.message)
        }

        try{
            val twoPage = guideDetail.textList?.get(1)
            twoPage?.let {
                val tutorial_title = (it?.title ?: "")
                val tutorial_data = it?.dataList

                // Page two's own dataList supplies the heading from item 0 and the body from item
                // 1, both with line breaks restored.
                var pageTwoTitle = ""
                var pageTwoContent = ""
                tutorial_data?.let{it ->
                    pageTwoTitle = it.getOrNull(0)?.content?.replace("\\n","\n") ?: ""
                    pageTwoContent = it.getOrNull(1)?.content?.replace("\\n","\n") ?: ""
                }

                // The nested content object supplies the Bluetooth section: its title, then the
                // first textList entry's title, subTitle and first data item. No line break
                // replacement is applied to these strings.
                val bleGuide = it?.content
                var bleTitle = ""
                var bleDesc = ""
                var manualDetail = ""
                var bleContent = ""
                bleGuide?.let {
                    bleTitle = it?.title ?: ""
                    val manual = it?.textList
                    manual?.let {
                        bleDesc = it.getOrNull(0)?.title ?: ""
                        manualDetail = it.getOrNull(0)?.subTitle ?: ""
                        val bleList = it.getOrNull(0)?.dataList
                        bleList?.let{ it ->
                            bleContent = it.getOrNull(0)?.content ?: ""
                        }
                    }
                }

                // Any field that was not found stays "", so the entity is saved even when only the
                // page title exists.
                val pageTwoEntity = GO2GuideTwoPageEntity(
                    tutorial_title,
                    bleTitle,
                    pageTwoTitle,
                    pageTwoContent,
                    bleDesc,
                    manualDetail,
                    bleContent
                )
                // Saved only when textList[1] itself is non-null. A null entry skips page two
                // without touching the stored copy.
                Go2GuideStore.getInstance().saveTwoPage(pageTwoEntity)
            }
        }catch (e: Exception){
            e.printStackTrace()
            Logger2.error("引导2，处理引导详情数据异常 message:" + e.message)
        }

        try{
            // Page three has the same shape as page two, but the nested entry's dataList gives
            // three strings in order: operation count, call-glasses title and call-glasses
            // operation title.
            val threeOnePage = guideDetail.textList?.get(2)
            threeOnePage?.let {
                val tutorial_title = (it?.title ?: "")
                val tutorial_data = it?.dataList
                var pageThreeOneTitle = ""
                var pageThreeOneContent = ""
                tutorial_data?.let {
                    pageThreeOneTitle = it.getOrNull(0)?.content?.replace("\\n","\n") ?: ""
                    pageThreeOneContent = it.getOrNull(1)?.content?.replace("\\n","\n") ?: ""
                }

                val bleGuide = it?.content
                var bleTitle = ""
                var bleNoticeTitle = ""
                var noticeStep = ""
                var operationCount = ""
                var callGlassesTitle = ""
                var callGlassesOpTitle = ""

                bleGuide?.let {
                    bleTitle = it?.title ?: ""
                    val manual = it?.textList
                    manual?.let {
                        bleNoticeTitle = it.getOrNull(0)?.title ?: ""
                        noticeStep = it.getOrNull(0)?.subTitle ?: ""
                        val bleList = it.getOrNull(0)?.dataList
                        bleList?.let {
                            operationCount = it?.getOrNull(0)?.content ?: ""
                            callGlassesTitle = it?.getOrNull(1)?.content ?: ""
                            callGlassesOpTitle = it?.getOrNull(2)?.content ?: ""
                        }
                    }
                }

                // As with page two, each missing value is "", and the entity is saved whenever
                // textList[2] is non-null.
                val pageThreeOnEntity = GO2GuideThreePageEntity(
                    tutorial_title,
                    bleTitle,
                    pageThreeOneTitle,
                    pageThreeOneContent,
                    bleNoticeTitle,
                    noticeStep,
                    operationCount,
                    callGlassesTitle,
                    callGlassesOpTitle
                )
                Go2GuideStore.getInstance().saveThreePage(pageThreeOnEntity)
            }
        }catch (e: Exception){
            e.printStackTrace()
            Logger2.error("引导3，处理引导详情数据异常 message:" + e.message)
        }

    }


    /**
     * 获取支持翻译语言列表
     */
    private fun loadTranslateLanguage() {
        // The local read runs on the IO dispatcher, and the network request is then built back on
        // the UI coroutine with that version.
        launchUi {
            val curVersion = withContext(dispatchers.io()) {
                // 读取本地存储最新的语言
                val translateLanguages =
                    GlassesTranslateLanguageHelper.getInstance().getTranslateLanguages()
                // 本地的版本信息
                translateLanguages.version
            }
            // 版本信息
            curVersion.let { version ->
                CommonRetrofitService.getApiService(false)
                    .translateLanguage(version)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :
                        ResponseCallback<BaseResBean<RemoteTranslateLanguageBean>?> {
                        override fun onNext(
                            t: BaseResBean<RemoteTranslateLanguageBean>
                        ) {
                            // Only code "200" is taken as a newer list. Every other code,
                            // including server failures, is logged as already up to date.
                            if (t.code == "200") {
                                Logger2.info("服务器有新的翻译语言列表 $t")
                                // The update is handed to updateTranslateLanguagesIfNewer on an IO
                                // coroutine, off the main thread where this callback runs.
                                launchIo {
                                    GlassesTranslateLanguageHelper.getInstance().updateTranslateLanguagesIfNewer(
                                        t.data
                                    )
                                }
                            } else {
                                Logger2.info("当前已经是最新的翻译语言列表 $t")
                            }
                        }

                        override fun onError(e: Throwable) {
                            Logger2.info("获取翻译语言列表失败 " + e.message)
                        }

                        override fun onComplete() {}
                        override fun onSubscribe(d: Disposable) {
                            mDisposables.add(d)
                        }
                    })
            }
        }
    }

    /**
     * Both loads start together and do not depend on each other, so their responses can arrive in
     * either order.
     */
    override fun onStart() {
        super.onStart()
        loadTutorialId()
        loadTranslateLanguage()
    }

    override fun onStop() {
        super.onStop()
        // Cancels all pending Rx requests from the three chains. A detail request started after
        // this clear is added to the same container and cancelled at the next stop.
        mDisposables.clear()

    }
}
