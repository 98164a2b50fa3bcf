package com.lorlania.inmolife.module_base.utils

import logging.Logger2
import kotlin.math.max
import kotlin.math.pow

object VersionComparer {
    fun isNewerVersion(serverVersion: String, localVersion: String): Boolean {
        Logger2.p("compare serverVersion:$serverVersion localVersion:$localVersion")

        // Each part is written as three digits and the shorter digit string is padded with
        // trailing zeros, so parts compare as numbers. For example, server "v1.3" becomes
        // 001003000 and local "1.2.5" is 001002005, so the result is true; "1.1.10" is newer than
        // "1.1.6". Non-digit characters throw NumberFormatException.
        val serverParts = stripVersionPrefix(serverVersion).split(".").joinToString("") { it.padStart(3, '0') }
        val localParts = stripVersionPrefix(localVersion).split(".").joinToString("") { it.padStart(3, '0') }

        val maxLength = max(serverParts.length, localParts.length)

        val serverValue = if (maxLength - serverParts.length == 0) {
            serverParts.toLong()
        } else {
            serverParts.toLong() * 10.0.pow((maxLength - serverParts.length).toDouble()).toLong()
        }

        val localValue = if (maxLength - localParts.length == 0) {
            localParts.toLong()
        } else {
            localParts.toLong() * 10.0.pow((maxLength - localParts.length).toDouble()).toLong()
        }

        return serverValue > localValue
    }

    /**
     * Removes every V or v anywhere in the string, not only a leading one.
     */
    fun stripVersionPrefix(version: String): String {
        return version.replace("[Vv]".toRegex(), "")
    }
}
