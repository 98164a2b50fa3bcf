/*
 * Tracks the firmware version of the connected glasses and compares it with a fixed latest
 * version. Version strings become FirmwareVersion objects whose mapping number is used for every
 * comparison. updateVersion sets the current version, and the check methods read it afterwards.
 * Until updateVersion is called, the version is UNKNOWN_VERSION with mapping 0.
 */
package com.lorlania.inmolife.module_go2device.utils.bt

import com.lorlania.inmolife.module_go2device.bean.FirmwareVersion

/**
 * 固件版本兼容性管理器
 */
class Go2FirmwareCompatibleManager private constructor() {

    companion object {
        val LATEST_VERSION = FirmwareVersion("V1.1.6",116)
        val UNKNOWN_VERSION = FirmwareVersion("V0.0.0", 0)
        @Volatile
        private var sInstance: Go2FirmwareCompatibleManager? = null

        /**
         * The unlocked check followed by the locked one creates only one instance.
         */
        fun getInstance(): Go2FirmwareCompatibleManager {
            return sInstance ?: synchronized(this) {
                sInstance ?: Go2FirmwareCompatibleManager().also { sInstance = it }
            }
        }

        val instance: Go2FirmwareCompatibleManager
            @JvmName("instance") get() = getInstance()

        /** The connected glasses' firmware is newer than the latest known one. */
        fun isNewerThanLatest(): Boolean = getInstance().isNewerThanLatest()

        /**
         * 将固件版本的字符串格式转换为 FirmwareVersion 对象，例如 "V1.0.0" -> FirmwareVersion(mappingVersion=100, realVersion="V1.0.0")
         *
         * @param version 固件版本的字符串格式，例如 "V1.0.0"
         * @return FirmwareVersion 对象
         */
        fun createVersion(version: String): FirmwareVersion {

            val versionWithoutV = if (version.startsWith("V", ignoreCase = true)){
                version.substring(1)
            }else {
                version
            }
            // Numeric parts are joined and not weighted: "V1.1.6" becomes "116", which gives 116.
            // A part that is not a number becomes "0", so "V1.x.2" gives 102. "V1.10.0" gives
            // 1100. A string too long for an Int gives 0.
            val mappingVersion = versionWithoutV.split(".").joinToString(""){
                it.toIntOrNull()?.toString() ?: "0"
            }.toIntOrNull() ?:0
            return FirmwareVersion(version, mappingVersion)
        }
    }

    var currentVersion: FirmwareVersion = UNKNOWN_VERSION
        private set

    /**
     * 判断当前固件版本是否是最新版本
     */
    fun isLatestVersion(): Boolean {
        // Only mapping numbers are compared, so "v1.1.6" also counts as latest, because the "V" is
        // stripped without regard to case.
        return currentVersion.mappingVersion == LATEST_VERSION.mappingVersion
    }

    /**
     * 判断当前固件版本是否比最新版本更高
     */
    fun isNewerThanLatest(): Boolean {
        return currentVersion.mappingVersion > LATEST_VERSION.mappingVersion
    }

    fun newerThanLatest(): Boolean = isNewerThanLatest()

    @JvmName("currentVersionValue")
    fun getCurrentVersion(): FirmwareVersion = currentVersion

    /**
     * 根据版本字符串更新当前固件版本
     */
    fun updateVersion(version: String) {
        // Exact matches reuse the shared constants; any other string is parsed.
        val targetVersion = when(version){
            LATEST_VERSION.realVersion -> LATEST_VERSION
            UNKNOWN_VERSION.realVersion -> UNKNOWN_VERSION
            else -> createVersion(version)
        }
        currentVersion = targetVersion
    }
}
