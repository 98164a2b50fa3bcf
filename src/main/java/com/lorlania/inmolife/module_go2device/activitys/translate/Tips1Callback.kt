/*
 * Singleton no-argument callback; invoking it runs no code and changes no state.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

object Tips1Callback : () -> Unit {
    override fun invoke() {

    }
}
