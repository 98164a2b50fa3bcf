/*
 * Decides whether the current local time falls inside the silence window or the special brightness
 * window stored in DeviceInfo. When no window is stored, it returns false.
 */
package com.lorlania.inmolife.module_gosdevice.utils

import java.time.LocalTime

/**
 * Description: GOS 设备工具
 *
 */
abstract class TimeWindowUtils {
    companion object TimeWindowHelper {
        /**
         * 判断当前时间是否在某个时间段内
         */
        fun isInSilenceWindow(): Boolean {
            val silenceMode = DeviceInfo.getSilenceMode() ?: return false

            val currentTime = LocalTime.now()

            val startTime = LocalTime.of(silenceMode.startHour, silenceMode.startMinute, 0)
            // Seconds 0 and 59 widen the end minute, but both bounds stay exclusive: in a
            // 09:00–17:30 window, exactly 09:00:00.000 gives false.
            val endTime = LocalTime.of(silenceMode.endHour, silenceMode.endMinute, 59)

            // An end earlier than the start wraps past midnight. For 22:00–06:30, 23:15 and 05:00
            // give true, and 12:00 gives false.
            if (startTime.isBefore(endTime)) {
                return currentTime.isAfter(startTime) && currentTime.isBefore(endTime)
            } else {
                //正好跨越了一天的零点
                return currentTime.isAfter(startTime) || currentTime.isBefore(endTime)
            }
        }

        fun isInSpecialBrightnessWindow(): Boolean {
            // The same bounds and wrap rules apply, using the brightness window's times.
            val brightnessTactic = DeviceInfo.getSpecialBrightness() ?: return false

            val currentTime = LocalTime.now()

            val startTime = LocalTime.of(brightnessTactic.startHour, brightnessTactic.startMinute, 0)
            val endTime = LocalTime.of(brightnessTactic.endHour, brightnessTactic.endMinute, 59)

            if (startTime.isBefore(endTime)) {
                return currentTime.isAfter(startTime) && currentTime.isBefore(endTime)
            } else {
                //正好跨越了一天的零点
                return currentTime.isAfter(startTime) || currentTime.isBefore(endTime)
            }
        }
    }
}
