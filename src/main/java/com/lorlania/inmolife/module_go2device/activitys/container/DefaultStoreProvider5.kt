/*
 * Wraps the activity's ViewModelStore in a lambda that reads it afresh on each call.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private fun DefaultStoreProvider5(activity: ComponentActivity): () -> ViewModelStore =
    { activity.viewModelStore }
