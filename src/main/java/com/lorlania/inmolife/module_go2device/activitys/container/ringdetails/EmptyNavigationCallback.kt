/*
 * Implements ARouter's NavigationCallback with all four hooks doing nothing, so a navigation call
 * can pass a callback without reacting to any outcome.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.ringdetails

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

class EmptyNavigationCallback : NavigationCallback {
    override fun onFound(postcard: Postcard) = Unit
    override fun onLost(postcard: Postcard) = Unit
    override fun onArrival(postcard: Postcard) = Unit
    override fun onInterrupt(postcard: Postcard) = Unit
}
