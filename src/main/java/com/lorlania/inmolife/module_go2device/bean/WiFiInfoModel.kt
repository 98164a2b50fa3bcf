/*
 * Wraps a WiFi scan result with a configured flag and derives its band, lock and WPA3 flags once,
 * at construction.
 */
package com.lorlania.inmolife.module_go2device.bean

import com.lorlania.inmolife.module_go2device.utils.helper.WifiHelper

data class WiFiInfoModel(
    val wiFiInfo: WifiHelper.WifiScanResult,
    val configured: Boolean = false
) {
    /**
     * These body properties are not constructor parameters, so equals, hashCode and copy ignore
     * them.
     */
    val isBand5G: Boolean = (wiFiInfo.band == "5GHz")
    val isLocked: Boolean = WifiHelper.isLocked(wiFiInfo.capabilities)
    val isWPA3 = wiFiInfo.capabilities.contains("RSN-SAE-CCMP")
}
