/*
 * Handles the ARouter result of the jump to the add-device screen: on arrival it calls
 * FlashlightUtils.destroy and ActivityUtils.finishAllActivities, and it ignores found, lost and
 * interrupt.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.factoryreset

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FlashlightUtils

internal class AddDeviceNavigationCallback : NavigationCallback {
    override fun onArrival(postcard: Postcard?) {
        FlashlightUtils.destroy()
        ActivityUtils.finishAllActivities()
    }

    override fun onFound(postcard: Postcard?) {}

    override fun onLost(postcard: Postcard?) {}

    override fun onInterrupt(postcard: Postcard?) {}
}
