/*
 * Accepts a nullable Int, discards it and returns Unit unchanged.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

internal object InitEventNoOpIntegerB : (Int?) -> Unit {
    override fun invoke(ignored: Int?) = Unit
}
