/*
 * Resolves CreationExtras at each call: a non-null producer is run and its result used; without
 * one, the activity's default extras apply.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) :
    () -> CreationExtras {
    override fun invoke() =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
