package com.lorlania.inmolife.module_go2device.bean

/**
 * 搜索到蓝牙音响。
 * @param name 音响蓝牙名称
 * @param mac 音响蓝牙mac
 * @param bondStatus 绑定状态
 */
data class SearchSpeakerEntity(
    val name: String,
    val mac: String,
    val bondStatus: Int,
    val uiStatus: Int
)
