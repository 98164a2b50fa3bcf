/*
 * Launches coroutines in new scopes on the main or IO dispatcher. runIoThenUi runs work on IO,
 * then passes the result to a block on the main thread.
 */
package com.lorlania.inmolife.module_base.utils.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CoroutineUtils {


    fun <T> runIoThenUi(
        ioBlock: suspend CoroutineScope.() -> T,
        uiBlock: suspend CoroutineScope.(T) -> Unit
    ) {
        // The scope is new each call and the Job is not returned, so callers cannot cancel it.
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { ioBlock() }
            uiBlock(result)
        }
    }


    fun runUi(block: suspend CoroutineScope.() -> Unit) {
        CoroutineScope(Dispatchers.Main).launch { block() }
    }

    fun runIo(block: suspend CoroutineScope.() -> Unit) {
        CoroutineScope(Dispatchers.IO).launch { block() }
    }
}
