package com.lorlania.inmolife.module_go2device.activitys.container

import databinding.ActivityGo2ContainerBinding

private suspend fun ActivityGo2ContainerBinding.initListenerStep8() {
    // Fires the zalvalix view's click listener as though the user tapped it.
    zalvalix.performClick()
}
