/*
 * Stateless no-argument callback that performs no work when it is invoked.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

internal object InitViewNoOpAction10 : () -> Unit {
    override fun invoke() = Unit
}
