/*
 * Suspends the calling coroutine for 3000 milliseconds without blocking its thread.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import kotlinx.coroutines.delay

private suspend fun deviceConnectStateDelay() {
    delay(3000L)
}
