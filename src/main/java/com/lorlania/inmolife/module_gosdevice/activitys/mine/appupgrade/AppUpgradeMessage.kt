package com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade

/**
 * One state of the upgrade check, the map-log copy or the log upload.
 * @param errorMsg 消息
 * @param data 数据 (the upgrade payload on success, the server or exception message on a failed check)
 * @param actions 操作
 */
class AppUpgradeMessage(
    val errorMsg: String,
    val data: Any?,
    val actions: AppUpgradeActions
)
