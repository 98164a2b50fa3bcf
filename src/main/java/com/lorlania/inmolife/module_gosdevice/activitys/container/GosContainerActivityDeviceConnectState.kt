/*
 * Suspends for 3000 ms, then asks the activity to report device information.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import kotlinx.coroutines.delay

internal suspend fun reportDeviceInfoAfterDelay(activity: GosContainerActivity) {
    delay(3000)
    activity.reportDeviceInfo()
}
