/*
 * Base view model that is also a coroutine scope on the main dispatcher plus its own job, and an
 * AppLifecycleObserver whose callbacks do nothing by default. launchIo and launchUi start work in
 * viewModelScope on the IO and main dispatchers.
 */
package com.lorlania.inmolife.module_base.base.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.DispatcherProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), CoroutineScope, AppLifecycleObserver {
    val job = Job()
    val dispatchers = DispatcherProvider()

    override val coroutineContext: CoroutineContext
        get() = dispatchers.main + job

    fun launchIo(block: suspend () -> Unit) {
        viewModelScope.launch(dispatchers.io) {
            // 异常被捕获后忽略
            runCatching {
                block()
            }.exceptionOrNull()
        }
    }

    fun launchUi(block: suspend () -> Unit) {
        viewModelScope.launch(dispatchers.main) {
            // 异常被捕获后忽略
            runCatching {
                block()
            }.exceptionOrNull()
        }
    }

    override fun onCreate() {

    }

    override fun onAny(host: LifecycleOwner, event: Lifecycle.Event) {

    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    override fun onDestroy() {

    }

    override fun onCleared() {
        super.onCleared()
        // Cancels only the job behind this class's own coroutineContext; work started through
        // launchIo and launchUi is tied to viewModelScope instead.
        job.cancel()
    }

}
