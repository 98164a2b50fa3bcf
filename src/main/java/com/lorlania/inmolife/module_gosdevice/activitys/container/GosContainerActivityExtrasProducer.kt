/*
 * Supplies ViewModel creation extras lazily: when invoked it returns the given producer's result,
 * or the activity's default extras when no producer was passed.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class GosContainerActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras
{
    override operator fun invoke(): CreationExtras
    {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
