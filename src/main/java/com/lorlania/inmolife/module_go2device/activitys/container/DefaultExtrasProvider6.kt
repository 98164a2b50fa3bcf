/*
 * Supplies ViewModel creation extras, preferring a caller's producer over the activity's defaults.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The producer runs on every call, and a null result also falls back.
 */
private fun DefaultExtrasProvider6(
    extrasProducer: (() -> CreationExtras?)?,
    activity: ComponentActivity
): () -> CreationExtras = {
    extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
