/*
 * Defers reading the activity's default ViewModel factory until the returned lambda runs.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private fun DefaultFactoryProvider1(activity: ComponentActivity): () -> ViewModelProvider.Factory =
    { activity.defaultViewModelProviderFactory }
