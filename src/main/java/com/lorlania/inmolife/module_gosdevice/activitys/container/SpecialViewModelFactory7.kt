/*
 * Returns activity.defaultViewModelProviderFactory each time it is invoked, reading it from the
 * activity at that moment.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class SpecialViewModelFactory7(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory

}
