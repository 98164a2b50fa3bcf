/*
 * Callback for a nullable Int that ignores the value entirely.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

internal object InitEventNoOpIntegerA : (Int?) -> Unit {
    override fun invoke(ignored: Int?) = Unit
}
