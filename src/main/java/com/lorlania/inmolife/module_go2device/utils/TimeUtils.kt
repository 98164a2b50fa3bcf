package com.lorlania.inmolife.module_go2device.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    /** The phone's local time, "yyyy-MM-dd HH:mm:ss". */
    fun nowString(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
    }

    /** The phone's time zone id, e.g. "Asia/Shanghai". */
    fun getDefaultTimeZoneId(): String {
        return TimeZone.getDefault().id
    }

    /** "yyyy-MM-dd HH:mm" in the phone's time zone. */
    fun formatEpochMillis(millis: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
    }
}
