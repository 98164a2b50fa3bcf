/*
 * A mutable enabled flag with a start time and an end time, each stored as an hour and a minute.
 */
package com.lorlania.inmolife.module_gosdevice.bean

data class LocalTimeBean(
    var isEnabled: Boolean,
    var startHour: Int,
    var startMinute: Int,
    var endHour: Int,
    var endMinute: Int
)
