package com.lorlania.inmolife.module_base.utils

import logging.Logger2
import kotlin.math.max

object VersionComparer {
    fun isNewerVersion(serverVersion: String, localVersion: String): Boolean {
        Logger2.p("compare serverVersion:$serverVersion localVersion:$localVersion")

        // Compared part by part as numbers, a missing part counting as 0: "1.10.0" is newer than
        // "1.9.9", and "v1.3" is newer than "1.2.5". Non-digit characters throw
        // NumberFormatException.
        val serverParts = stripVersionPrefix(serverVersion).split(".").map { it.toInt() }
        val localParts = stripVersionPrefix(localVersion).split(".").map { it.toInt() }

        val maxLength = max(serverParts.size, localParts.size)
        for (i in 0 until maxLength) {
            val serverValue = serverParts.getOrElse(i) { 0 }
            val localValue = localParts.getOrElse(i) { 0 }
            if (serverValue != localValue) return serverValue > localValue
        }
        return false
    }

    /**
     * Removes every V or v anywhere in the string, not only a leading one.
     */
    fun stripVersionPrefix(version: String): String {
        return version.replace("[Vv]".toRegex(), "")
    }
}
