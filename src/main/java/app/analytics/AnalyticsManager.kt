/*
 * Sends device identity events to analytics through one shared instance. Both the analytics and
 * remote config clients are fetched through BluetoothManager extensions when that instance is
 * first built.
 */
package app.analytics

import app.bluetooth.BluetoothManager
import app.config.getRemoteConfig
import app.firebase.getAnalytics
import analytics.AnalyticsParams

internal class AnalyticsManager {
    private val firebaseAnalytics = BluetoothManager.getAnalytics()
    private val remoteConfig = BluetoothManager.getRemoteConfig()

    /**
     * 上报设备信息
     */
    fun reportDeviceInfo(mode: String, sn: String, mac: String) {
        firebaseAnalytics.logEvent(
            "current_device_info",
            AnalyticsParams().apply {
                put("device_model", mode)
                put("device_sn", sn)
                put("device_mac", mac)
            }.build()
        )
    }

    companion object {
        @Volatile
        private var instance: AnalyticsManager? = null
        fun getInstance(): AnalyticsManager {
            // Double-checked locking: the volatile field is read without the lock, and only a miss
            // enters the lock and checks again, so concurrent first calls create one instance.
            return instance ?: synchronized(this) {
                instance ?: AnalyticsManager().also { instance = it }
            }
        }
    }
}
