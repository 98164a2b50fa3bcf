/*
 * Receives the result of removing a stored device and ignores it.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.factoryreset

import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo

internal class ResetCallback : DeviceInfo.RemoveDeviceResult {
    override fun onResult(success: Boolean) {}
}
