/*
 * No-argument function object that returns Unit without touching any state.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

internal object InitViewNoOpAction7 : () -> Unit {
    override fun invoke() = Unit
}
