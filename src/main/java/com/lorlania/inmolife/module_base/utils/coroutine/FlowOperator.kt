/*
 * Debounces values. sendDebounceEmit pushes into a shared flow, and the listener calls back with
 * the last value once timeoutMillis pass without a newer one.
 */
package com.lorlania.inmolife.module_base.utils.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class FlowOperator {
    private val eventFlow = MutableSharedFlow<Any?>() // 防抖事件发射器
    private val backupFlow = MutableSharedFlow<Any?>()
    private var debounceJob: Job? = null
    fun cancelDebounce(){
        debounceJob?.cancel()
        debounceJob=null
    }
    /**
     * The flow has no replay, so values sent before startDebounceListener collects are dropped.
     */
    fun sendDebounceEmit(any: Any?) {
        CoroutineScope(Dispatchers.Main).launch { eventFlow.emit(any) }
    }

    // 启动事件监听
    fun startDebounceListener(timeoutMillis: Long = 200, callback: (Any?) -> Unit) {
        // Only the latest job is kept for cancelDebounce.
        debounceJob = CoroutineScope(Dispatchers.Main).launch {
            eventFlow.debounce(timeoutMillis).collect { any ->
                callback.invoke(any)
            }
        }
    }
}
