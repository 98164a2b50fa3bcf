/*
 * Lazily created singleton that reads the Android ID on first use and caches it.
 */
package com.lorlania.inmolife.module_base.utils

import com.blankj.utilcode.util.DeviceUtils

class DeviceInfoHelper private constructor() {
    val androidID: String by lazy { DeviceUtils.getAndroidID() }


    companion object {
        @Volatile
        private var INSTANCE: DeviceInfoHelper? = null

        fun obtain(): DeviceInfoHelper {
            return INSTANCE ?: synchronized(this) {
                // Rechecked under the lock so racing threads create only one instance.
                INSTANCE ?: DeviceInfoHelper().also { INSTANCE = it }
            }
        }
    }
}
