/*
 * Hands back the activity's default view model factory, read from the activity on each call, not
 * stored here.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
