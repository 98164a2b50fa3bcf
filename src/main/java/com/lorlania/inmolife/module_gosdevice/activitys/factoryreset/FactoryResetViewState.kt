/*
 * Lists the two singleton states that the reset screen observes: resetting and done.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.factoryreset

sealed class FactoryResetViewState {
    object ResetDoneState : FactoryResetViewState()
    object ResettingState : FactoryResetViewState()
}
