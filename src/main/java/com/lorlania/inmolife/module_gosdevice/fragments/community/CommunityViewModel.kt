/*
 * Fetches tutorial data through the common Retrofit service and publishes each request phase as a
 * CommunityViewState on LiveData that the fragment observes. Each load sets LOADING first. It then
 * runs the call on the IO scheduler and handles the result on the main thread, mapping code "200"
 * to SUCCESS and anything else, or an error, to FAILED. Every subscription goes into one
 * CompositeDisposable, which is cleared with the ViewModel.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.community

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorlania.inmolife.module_base.network.base.BaseResBean
import com.lorlania.inmolife.module_base.network.request.AppTutorialReqBean
import com.lorlania.inmolife.module_base.network.response.AppTutorialBean
import com.lorlania.inmolife.module_base.network.response.AppTutorialDetailBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CommunityViewModel : ViewModel() {
    private val _state = MutableLiveData<CommunityViewState>()
    val state: LiveData<CommunityViewState> get() = _state
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    init {
        // Starts in TUTORIAL_INIT with no result, so an observer attached before any load receives
        // an action the fragment ignores.
        _state.value = CommunityViewState("", null, CommunityActions.TUTORIAL_INIT)
    }

    /**
     * 获取教程列表
     */
    fun loadTutorial(reqData: AppTutorialReqBean) {
        _state.value = CommunityViewState(
            "", null, CommunityActions.GET_TUTORIAL_LOADING
        )
        // The network call runs on IO, and results come back on the main thread because the
        // callbacks use setValue, which LiveData accepts only on the main thread.
        CommonRetrofitService.getApiService(false)
            .getAppTutorial(reqData)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResBean<List<AppTutorialBean?>?>?> {
                override fun onSubscribe(d: Disposable) {
                    // Registered so onCleared can dispose a request that is still in flight.
                    disposables.add(d)
                }
                override fun onError(e: Throwable) {
                    _state.value = CommunityViewState(
                        e.message ?: "", null, CommunityActions.GET_TUTORIAL_FAILED
                    )
                }

                override fun onComplete() {}
                override fun onNext(t: BaseResBean<List<AppTutorialBean?>?>) {
                    // The code is compared as a string; any other value, such as "500", gives
                    // FAILED with an empty errorMsg and no result.
                    if (t.code == "200") {
                        _state.value = CommunityViewState(
                            "", t.data, CommunityActions.GET_TUTORIAL_SUCCESS
                        )
                    } else {
                        _state.value = CommunityViewState(
                            "", null, CommunityActions.GET_TUTORIAL_FAILED
                        )
                    }
                }
            })
    }
    /**
     * 获取教程详情列表
     */
    fun loadTutorialDetailList(reqData: AppTutorialReqBean) {
        _state.value = CommunityViewState(
            "", null, CommunityActions.GET_TUTORIAL_LOADING
        )
        // Unlike loadTutorial, this chain uses safe calls, so if the service returns null nothing
        // subscribes and the state stays at LOADING.
        CommonRetrofitService.getApiService(false)
            .getAppTutorialDetailList(reqData)
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<BaseResBean<AppTutorialDetailBean?>?> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
                override fun onError(e: Throwable) {
                    _state.value = CommunityViewState(
                        e.message ?: "", null, CommunityActions.GET_TUTORIAL_FAILED
                    )
                }
                override fun onComplete() {}
                override fun onNext(t: BaseResBean<AppTutorialDetailBean?>) {
                    if (t.code == "200") {
                        // This is the same SUCCESS action as the list load, but result is a single
                        // AppTutorialDetailBean here, so the action alone does not tell a consumer
                        // which shape result has.
                        _state.value = CommunityViewState(
                            "", t.data, CommunityActions.GET_TUTORIAL_SUCCESS
                        )
                    } else {
                        _state.value = CommunityViewState(
                            "", null, CommunityActions.GET_TUTORIAL_FAILED
                        )
                    }
                }
            })
    }

}
