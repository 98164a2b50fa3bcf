/*
 * An immutable pair of a display name and an Int drawable resource.
 */
package com.lorlania.inmolife.module_gosdevice.bean

data class DeviceModelEntity(
    val name: String,
    val drawableRes: Int
)
