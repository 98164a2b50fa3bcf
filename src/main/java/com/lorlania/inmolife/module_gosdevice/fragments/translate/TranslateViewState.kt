/*
 * Immutable pairing of a TranslateActions value with an optional payload of any type.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.translate

data class TranslateViewState(
    val actions: TranslateActions,
    val data: Any? = null
)
