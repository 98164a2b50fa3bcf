/*
 * Returns the activity's viewModelStore whenever invoked, holding nothing besides the activity
 * reference.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider2(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
