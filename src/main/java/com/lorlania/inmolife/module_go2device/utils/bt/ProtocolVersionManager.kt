/*
 * Tracks the protocol version spoken by the glasses. A version string becomes a ProtocolVersion
 * whose mapping number is taken only from its last dot-separated part. updateVersion sets the
 * current version, and isVersion15OrAbove compares it with 15. The current version starts as
 * 0.0.0.
 */
package com.lorlania.inmolife.module_go2device.utils.bt

import com.lorlania.inmolife.module_go2device.bean.ProtocolVersion

class ProtocolVersionManager private constructor() {

    companion object {
        val VERSION_0_0_16 = ProtocolVersion("0.0.16",16)
        val VERSION_0_0_15 = ProtocolVersion("0.0.15",15)
        val VERSION_0_0_0 = ProtocolVersion("0.0.0",0)

        @Volatile
        private var sInstance: ProtocolVersionManager? = null

        /**
         * 将版本字符串转换为 ProtocolVersion 对象
         * @param version 版本字符串，例如 "0.0.15"
         * @return ProtocolVersion 对象
         */
        fun parseVersion(version: String): ProtocolVersion {
            val versions = version.split(".")

            // "0.0.15" gives 15, and "1.0.3" gives 3. A string with no dots is read whole, so
            // "abc" or "" gives 0.
            val mappingVersion = versions.last().toIntOrNull() ?:0
            return ProtocolVersion(version, mappingVersion)
        }

        fun getInstance(): ProtocolVersionManager {
            return sInstance ?: synchronized(this) {
                sInstance ?: ProtocolVersionManager().also { sInstance = it }
            }
        }

        val instance: ProtocolVersionManager
            @JvmName("instance") get() = getInstance()
    }

    var currentVersion: ProtocolVersion = VERSION_0_0_0
        private set

    /**
     * With the start value 0.0.0 this is false until updateVersion is called with a version ending
     * in 15 or more.
     */
    fun isVersion15OrAbove(): Boolean {
        val current = currentVersion.mappingVersion
        val targetVersion = VERSION_0_0_15.mappingVersion

        return current >= targetVersion
    }


    /**
     * The glasses speak the new protocol (0.0.15 or later).
     */
    fun isNewProtocol(): Boolean = isVersion15OrAbove()

    fun updateVersion(version: String) {
        // Known strings reuse the shared constants; any other string is parsed by parseVersion.
        val targetVersion = when(version){
            VERSION_0_0_16.realVersion -> VERSION_0_0_16
            VERSION_0_0_15.realVersion -> VERSION_0_0_15
            VERSION_0_0_0.realVersion -> VERSION_0_0_0
            else -> parseVersion(version)
        }
        currentVersion = targetVersion
    }
}
