/*
 * Enabled flag with start and end times kept as separate hour and minute fields.
 */
package com.lorlania.inmolife.module_go2device.bean

data class SilenceModeBean(
    var mac: String? = null,
    var isEnabled: Boolean = false,
    var startHour: Int = 0,
    var startMinute: Int = 0,
    var endHour: Int = 0,
    var endMinute: Int = 0
)
