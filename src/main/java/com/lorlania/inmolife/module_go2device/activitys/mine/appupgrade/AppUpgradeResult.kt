package com.lorlania.inmolife.module_go2device.activitys.mine.appupgrade

/**
 * @param errorMsg 消息
 * @param data 数据
 * @param actions 操作
 */
class AppUpgradeResult internal constructor(
    val errorMsg: String,
    val data: Any?,
    val actions: AppUpgradeActions
)
