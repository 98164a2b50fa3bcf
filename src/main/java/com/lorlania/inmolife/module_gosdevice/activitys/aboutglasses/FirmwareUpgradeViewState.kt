/*
 * Holds an action tag, the raw response and an error message that the view model posts.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses

data class FirmwareUpgradeViewState(
    val errorMsg: String,
    val res: Any?,
    val actions: FirmwareUpgradeActions
)
