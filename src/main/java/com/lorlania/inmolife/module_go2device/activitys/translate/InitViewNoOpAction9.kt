/*
 * No-argument function object; invoking it has no effect and returns Unit.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

internal object InitViewNoOpAction9 : () -> Unit {
    override fun invoke() = Unit
}
