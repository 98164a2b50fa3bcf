/*
 * Named states for four flows: upgrade check, download, map log copy and log upload; each has
 * success and failure values, and most also have an in-progress value.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade;

public enum AppUpgradeActions {
    CHECK_APP_UPGRADE_INIT,
    CHECK_APP_UPGRADE_LOADING,
    CHECK_APP_UPGRADE_SUCCESS,
    CHECK_APP_UPGRADE_FAILED,

    DOWNLOADING,
    DOWNLOAD_SUCCESS,
    DOWNLOAD_FAILED,

    COPY_BAIDU_MAP_LOG_SUCCESS,
    COPY_BAIDU_MAP_LOG_FAILURE,

    UPLOAD_LOG_LOADING,
    UPLOAD_LOG_SUCCESS,
    UPLOAD_LOG_FAILED;
}
