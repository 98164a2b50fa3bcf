/*
 * Backs the translate screen with two LiveData streams and a local translation table. Limit-check
 * and recharge requests run on the io scheduler and deliver on the main thread. Each ends as a
 * TranslateViewState with a success or failure action, and their subscriptions are collected so
 * that onCleared can dispose them. The dao methods pass straight to the database, and postStatus
 * alone feeds status.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.translate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import logging.Logger2
import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_base.database.translate.TranslateDataBase
import com.lorlania.inmolife.module_base.network.base.BaseResBean
import com.lorlania.inmolife.module_base.network.request.TranslateLimitReqBean
import com.lorlania.inmolife.module_base.network.request.TranslateRechargeReqBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import com.lorlania.inmolife.module_base.network.response.TranslateLimitDataDTO
import app.translate.data.TranslateDao
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class TranslateViewModel: ViewModel() {

    /**
     * Row count that getRecentBeans asks for; it is mutable and defaults to 5.
     */
    var pageSize = 5

    /**
     * Public and mutable, unlike mutableStatus, so code outside this class can also post states;
     * state is its read-only view.
     */
    val mutableState = MutableLiveData<TranslateViewState>()
    val state: LiveData<TranslateViewState> get() = mutableState

    private val mutableStatus = MutableLiveData<TranslateStatus>()
    val status: LiveData<TranslateStatus> get() = mutableStatus

    /**
     * Null when TranslateDataBase.getDatabase() returns null, which makes every dao call here a
     * no-op or a null or empty result.
     */
    private var dao: TranslateDao? = null

    private val disposables = CompositeDisposable()

    init {
        // Set synchronously through value, so construction must happen on the main thread.
        mutableState.value = TranslateViewState(TranslateActions.DEFAULT)

        dao = TranslateDataBase.getDatabase()?.translateDao()
    }

    fun checkLimit(reqData: TranslateLimitReqBean) {
        // Errors, non-200 codes and null data all end as TRANSLATE_CHECK_LIMIT_FAILURE with no
        // payload; only a 200 with data carries the TranslateLimitDataDTO.
        CommonRetrofitService.getApiService(false).checkTranslateV2(reqData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResBean<*>?> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    mutableState.value = TranslateViewState(TranslateActions.TRANSLATE_CHECK_LIMIT_FAILURE)
                }

                override fun onNext(t: BaseResBean<*>) {
                    // code is compared as a string, so only the exact text 200 counts as success.
                    if (t.code == "200") {

                        if (t.data == null) {
                            mutableState.value = TranslateViewState(TranslateActions.TRANSLATE_CHECK_LIMIT_FAILURE)

                            return
                        }

                        val data = t.data as TranslateLimitDataDTO

                        Logger2.print("translateV2 result: ${GsonUtils.toJson(data)}")

                        mutableState.value = TranslateViewState(TranslateActions.TRANSLATE_CHECK_LIMIT_SUCCESS, data)

                    } else {
                        mutableState.value = TranslateViewState(TranslateActions.TRANSLATE_CHECK_LIMIT_FAILURE)
                    }
                }
            })
    }

    fun deleteBeanList(beanList: List<TranslateBean>) {
        dao?.deleteList(beanList)
    }

    fun deleteBean(bean: TranslateBean) {
        dao?.delete(bean)
    }

    fun getRecentBeans(): MutableList<TranslateBean>? {
        // Passes pageSize as the row count, and returns null rather than an empty list when there
        // is no dao.
        return dao?.getLatest(pageSize)
    }

    /**
     * Unlike getRecentBeans, this falls back to an empty list, and it queries again on every read.
     */
    val allBeans: MutableList<TranslateBean> get() {
        // 查询translate数据库表中所以数据
        return dao?.getAll() ?: mutableListOf()
    }


    fun recharge(reqData: TranslateRechargeReqBean) {
        CommonRetrofitService.getApiService(false).translateRecharge(reqData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResBean<*>?> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                    // Failure payloads differ: the exception message here, a fixed text for null
                    // data, and the raw data for a non-200 code.
                    mutableState.value = TranslateViewState(TranslateActions.TRANSLATE_RECHARGE_FAILURE, e.message)
                }

                override fun onNext(t: BaseResBean<*>) {

                    if (t.code == "200") {
                        if (t.data == null) {
                            mutableState.value = TranslateViewState(TranslateActions.TRANSLATE_RECHARGE_FAILURE, "data is null")

                            return
                        }
                        // Success carries the nested TranslateV2DTO, not the TranslateLimitDataDTO
                        // that checkLimit emits.
                        val data = t.data as TranslateLimitDataDTO.TranslateV2DTO

                        Logger2.print("translateRecharge result: ${GsonUtils.toJson(data)}")

                        mutableState.value = TranslateViewState(TranslateActions.TRANSLATE_RECHARGE_SUCCESS, data)
                    } else {
                        mutableState.value = TranslateViewState(TranslateActions.TRANSLATE_RECHARGE_FAILURE, t.data)
                    }

                }
            })
    }

    fun updateTranslation(bean: TranslateBean?) {
        Logger2.print("更新翻译数据：$bean")

        //更新翻译数据
        dao?.update(bean)
    }

    fun insertTranslation(bean: TranslateBean) {
        Logger2.print("插入翻译数据： $bean")
        // 插入translate数据库表中一条数据
        dao?.insert(bean)
    }

    /**
     * Posts MODIFY_LANG on state, replacing whatever state was posted last.
     */
    fun notifyLanguageModified() {
        mutableState.value = TranslateViewState(TranslateActions.MODIFY_LANG)
    }

    fun postStatus(value: TranslateActions) {
        mutableStatus.value = TranslateStatus(value)
    }

    fun getHistory(): List<Int>? {
        return dao?.getAllIds()
    }

    override fun onCleared() {
        // Disposing the pending requests keeps their callbacks from setting state after clearing.
        disposables.clear()
        super.onCleared()
    }

}
