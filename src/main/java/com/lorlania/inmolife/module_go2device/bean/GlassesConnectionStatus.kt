/*
 * Marks Int values as glasses connection states, and its companion holds the three values these
 * states take.
 */
package com.lorlania.inmolife.module_go2device.bean

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * With SOURCE retention the marker is dropped at compile time, so nothing checks these values at
 * runtime.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class GlassesConnectionStatus {
    companion object {
        /**
         * The data classes here default status to -1, which matches none of these three constants.
         */
        const val NOT_CONNECTED = 0
        const val CONNECTING = 1
        const val CONNECTED = 2
    }
}
