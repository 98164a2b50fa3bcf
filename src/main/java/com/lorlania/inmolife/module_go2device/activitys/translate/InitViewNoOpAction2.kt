/*
 * Stateless no-argument callback whose invocation does nothing and returns Unit.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

internal object InitViewNoOpAction2 : () -> Unit {
    override fun invoke() = Unit
}
