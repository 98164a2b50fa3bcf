/*
 * Chains two requests started from onCreate: the list result supplies the id for the detail
 * request, and only a detail that passes the code and null checks is posted to tutorialDetails.
 * Every failure, whether a code other than "200", empty data or a thrown error, is only logged, so
 * the LiveData then holds no value and observers receive nothing.
 */
package com.lorlania.inmolife.module_go2device.activitys.usermanual

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LanguageUtils
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.network.base.BaseLang
import com.lorlania.inmolife.module_base.network.base.BaseResBean
import com.lorlania.inmolife.module_base.network.request.AppTutorialReqBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import com.lorlania.inmolife.module_base.network.response.AppTutorialBean
import com.lorlania.inmolife.module_base.network.response.AppTutorialDetailBean
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2

/**
 * The manual's text tutorials: the tutorial list for this model from the company API, then the
 * detail of its first entry, whose textList the page lists.
 */
class UserManualViewModel : BaseViewModel() {

    /**
     * Written only from callbacks that observeOn moved to the main thread, so plain value
     * assignment is used.
     */
    private val tutorialDetails = MutableLiveData<AppTutorialDetailBean>()

    /**
     * The same tag goes first into both the list and the detail request.
     */
    private val sourceTag = "Go2"

    /**
     * Read-only view of tutorialDetails, so only this view model can change it.
     */
    fun getTutorialDetails(): LiveData<AppTutorialDetailBean> = tutorialDetails

    override fun onCreate() {
        super.onCreate()
        // Each onCreate call starts one new list request.
        loadTutorialList()
    }

    private fun loadTutorialList() {
        // The fourth argument is null because no tutorial is chosen yet; the language code is
        // derived from the system locale's string form by BaseLang.
        val req = AppTutorialReqBean(sourceTag, "", "", null, BaseLang.getLangCode(LanguageUtils.getSystemLanguage().toString()))
        // Runs on an IO thread and delivers on the main thread, so the callbacks below may set
        // LiveData directly.
        CommonRetrofitService.getApiService(false).getAppTutorial(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResBean<List<AppTutorialBean?>?>?> {
                override fun onNext(t: BaseResBean<List<AppTutorialBean?>?>) {
                    // Only the first tutorial is used; a null or empty list gives null and ends
                    // the chain here.
                    val first = t.data?.firstOrNull()
                    // code is compared as a string: "200" with a first entry goes on, while e.g.
                    // "500" logs and stops.
                    if (t.code != "200" || first == null) {
                        Logger2.error("使用手册，没有可用数据，code:" + t.code)
                        return
                    }
                    // Starting the detail request inside this callback is what orders the two
                    // calls.
                    loadTutorialDetail(first.id)
                }

                // Network or parsing errors end the chain; nothing is retried.
                override fun onError(e: Throwable) {
                    Logger2.error("使用手册，获取失败，message:" + e.message)
                }

                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {}
            })
    }

    private fun loadTutorialDetail(tutorialId: Int) {
        val req = AppTutorialReqBean(sourceTag, "", "", tutorialId, BaseLang.getLangCode(LanguageUtils.getSystemLanguage().toString()))
        // getAppTutorialDetailList returns a nullable Observable; when it is null the safe calls
        // skip the request and nothing is logged.
        CommonRetrofitService.getApiService(false).getAppTutorialDetailList(req)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<BaseResBean<AppTutorialDetailBean?>?> {
                override fun onNext(t: BaseResBean<AppTutorialDetailBean?>) {
                    val detail = t.data
                    if (t.code != "200" || detail == null) {
                        Logger2.error("使用手册详情，获取失败，code:" + t.code)
                        return
                    }
                    // Plain assignment is valid here because observeOn put this callback on the
                    // main thread.
                    tutorialDetails.value = detail
                }

                override fun onError(e: Throwable) {
                    Logger2.error("使用手册详情，获取失败，message:" + e.message)
                }

                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {}
            })
    }
}
