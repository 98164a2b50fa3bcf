/*
 * Read-only item fields plus a mutable isSelect, which is part of equals and hashCode.
 */
package com.lorlania.inmolife.module_go2device.bean

data class ZalvalixV2SimpleViewModel(
    val zalvalixId: Long,
    val title: String,
    val content: String,
    val creationTime: Long,
    var isSelect: Boolean // 选中状态，可修改
)
