package com.lorlania.inmolife.module_go2device.activitys.mine.appupgrade

/**
 * @param message 消息
 * @param data 数据
 * @param action 操作
 */
class AppUpgradeResult internal constructor(
    val message: String,
    val data: Any?,
    val action: AppUpgradeActions
)
