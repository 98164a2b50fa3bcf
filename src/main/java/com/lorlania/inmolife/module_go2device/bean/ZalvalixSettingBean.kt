/*
 * Four required Int display settings with no defaults, so callers must pass every value.
 */
package com.lorlania.inmolife.module_go2device.bean

data class ZalvalixSettingBean(
    var pageModel : Int,
    var pageSpeed: Int,
    var fontSize: Int,
    var displayType: Int,
)
