/*
 * Does the same lookup as SpecialCreationExtras3: a null extrasProducer falls back to the
 * activity's defaultViewModelCreationExtras, and otherwise the producer's value is returned.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class SpecialCreationExtras6(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) :
    Function0<CreationExtras> {

    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: activity.defaultViewModelCreationExtras

}
