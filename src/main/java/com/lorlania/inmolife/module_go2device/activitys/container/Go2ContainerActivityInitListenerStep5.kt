/*
 * Simulates a tap on the translate view, firing its click listener.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import databinding.ActivityGo2ContainerBinding

private suspend fun ActivityGo2ContainerBinding.initListenerStep5() {
    translate.performClick()
}
