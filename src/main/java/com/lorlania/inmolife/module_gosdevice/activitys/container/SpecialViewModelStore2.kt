/*
 * Returns the activity's own ViewModelStore when invoked, so view models are scoped to that
 * activity.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class SpecialViewModelStore2(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = activity.viewModelStore

}
