/*
 * No-argument function object; calling it has no effect and returns Unit.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

internal object InitViewNoOpAction5 : () -> Unit {
    override fun invoke() = Unit
}
