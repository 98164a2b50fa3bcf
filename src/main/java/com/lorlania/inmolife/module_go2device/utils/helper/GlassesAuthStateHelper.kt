package com.lorlania.inmolife.module_go2device.utils.helper

import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager

class GlassesAuthStateHelper {
    companion object {
        @Volatile
        private var instance: GlassesAuthStateHelper? = null

        fun getInstance(): GlassesAuthStateHelper {
            return instance ?: synchronized(this) {
                instance ?: GlassesAuthStateHelper().also {
                    instance = it
                }
            }
        }
    }

    /**
     * Matches only the exact name "ACME NOVA"; with no connected device the null name gives false.
     */
    fun isInmoGo(): Boolean {
        val connectedDevice = Go2BleManager.getInstance().getConnectedDevice()
        return connectedDevice?.name == "ACME NOVA"
    }
}
