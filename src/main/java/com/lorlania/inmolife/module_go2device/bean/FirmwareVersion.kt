/*
 * Pairs a raw version string with an Int mapped version, and equality compares both.
 */
package com.lorlania.inmolife.module_go2device.bean

data class FirmwareVersion(val realVersion: String, val mappingVersion: Int)
