/*
 * Reports whether the Bluetooth device that GosBleManager holds as connected carries one fixed
 * name. A single lazily created GoDeviceChecker does the check.
 */
package com.lorlania.inmolife.module_gosdevice.utils

import logging.Logger2
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager

class GoDeviceChecker private constructor() {
    companion object InstanceHolder {
        @Volatile
        private var cachedInstance: GoDeviceChecker? = null

        val instance: GoDeviceChecker
            get() {
                // Double-checked locking: the volatile field is read once without the lock and
                // again under it, so first callers that race build only one instance.
                var local = cachedInstance
                if (local == null) {
                    synchronized(this) {
                        local = cachedInstance
                        if (local == null) {
                            local = GoDeviceChecker()
                            cachedInstance = local
                        }
                    }
                }

                return local!!
            }
    }

    fun isConnectedToGo(): Boolean {
        val connectingDevice = GosBleManager.getInstance().connectedDevice
        Logger2.debug("connectingDevice: ${connectingDevice?.name}")
        // With no connected device this compares null to the name, so it returns false.
        return connectingDevice?.name == "ACME NOVA"
    }
}
