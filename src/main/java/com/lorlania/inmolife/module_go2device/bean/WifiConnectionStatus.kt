/*
 * Marks Int parameters or classes that carry WiFi connection state, with constants for the three
 * states.
 */
package com.lorlania.inmolife.module_go2device.bean

/**
 * Source retention keeps it out of class files, so reflection cannot see it.
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class WifiConnectionStatus {
    companion object {
        const val NOT_CONNECTED = 0
        const val CONNECTING = 1
        const val CONNECTED = 2
    }
}
