/*
 * The two states the wear detection screen can render, one for on and one for off.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.weardetection

sealed class ViewState {
    object WearOnState:ViewState()

    object WearOffState:ViewState()
}
