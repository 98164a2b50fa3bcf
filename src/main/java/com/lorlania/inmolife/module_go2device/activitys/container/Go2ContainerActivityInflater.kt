/*
 * Singleton function that inflates ActivityGo2ContainerBinding from a given LayoutInflater, usable
 * wherever a LayoutInflater-to-binding factory is expected.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import android.view.LayoutInflater
import databinding.ActivityGo2ContainerBinding

private object Go2ContainerActivityInflater : (LayoutInflater) -> ActivityGo2ContainerBinding {
    override fun invoke(inflater: LayoutInflater): ActivityGo2ContainerBinding {
        return ActivityGo2ContainerBinding.inflate(inflater)
    }
}
