/*
 * Immutable value pairing a model name with an Int drawable reference.
 */
package com.lorlania.inmolife.module_go2device.bean

data class DeviceModelEntity(val name: String, val drawableRes: Int)
