/*
 * Inflates ActivityGosContainerBinding from the given LayoutInflater, as a function object usable
 * wherever a LayoutInflater-to-binding function is expected.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import android.view.LayoutInflater
import databinding.ActivityGosContainerBinding

internal object ActivityContainerBindingInflater :
    Function1<LayoutInflater, ActivityGosContainerBinding> {
    override fun invoke(p1: LayoutInflater): ActivityGosContainerBinding =
        ActivityGosContainerBinding.inflate(p1)
}
