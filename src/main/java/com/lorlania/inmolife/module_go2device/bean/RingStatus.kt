/*
 * Source-only annotation that lets lint limit annotated integers to three connection-state codes.
 */
package com.lorlania.inmolife.module_go2device.bean

import androidx.annotation.IntDef

/**
 * Lint flags values other than 0, 1 or 2; nothing is checked at runtime.
 */
@IntDef(RingStatus.NOT_CONNECTED, RingStatus.CONNECTING, RingStatus.CONNECTED)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.VALUE_PARAMETER)
annotation class RingStatus {

    companion object {
        const val NOT_CONNECTED = 0
        const val CONNECTING = 1
        const val CONNECTED = 2
    }
}
