package com.lorlania.inmolife.module_go2device.bean

/**
 * All fields are mutable Ints with no range check on hours or minutes.
 */
data class LocalTimeBean(
    var isEnabled: Boolean,
    var startHour: Int, // 开始时间 HH
    var startMinute: Int, // MM
    var endHour: Int, // 结束时间 HH
    var endMinute: Int // MM
)
