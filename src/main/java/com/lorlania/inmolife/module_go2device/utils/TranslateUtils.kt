package com.lorlania.inmolife.module_go2device.utils

object TranslateUtils {

    /** "AA:BB:CC:DD:EE:FF" (or with "-"), hex digits in either case. */
    fun isValidMac(input: String): Boolean {
        val pattern = "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$"
        return input.matches(pattern.toRegex())
    }
}
