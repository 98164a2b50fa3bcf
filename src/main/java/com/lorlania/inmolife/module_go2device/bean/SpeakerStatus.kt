/*
 * Source-retained IntDef that limits an Int to the three connection states below, so lint can flag
 * other values on annotated classes and parameters.
 */
package com.lorlania.inmolife.module_go2device.bean

import androidx.annotation.IntDef

@IntDef(SpeakerStatus.NOT_CONNECTED, SpeakerStatus.CONNECTING, SpeakerStatus.CONNECTED)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.VALUE_PARAMETER)
annotation class SpeakerStatus {
    companion object {
        /** 未连接 */
        const val NOT_CONNECTED = 0

        /** 连接中 */
        const val CONNECTING = 1

        /** 已连接 */
        const val CONNECTED = 2
    }
}
