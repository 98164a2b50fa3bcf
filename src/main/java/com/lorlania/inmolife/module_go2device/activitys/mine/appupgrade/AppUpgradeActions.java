/*
 * Lists the states reported while checking for an app update and downloading the package, copying
 * a map log, and uploading logs.
 */
package com.lorlania.inmolife.module_go2device.activitys.mine.appupgrade;

public enum AppUpgradeActions {
    //apk检测更新流程
    CHECK_APP_UPGRADE_INIT,
    CHECK_APP_UPGRADE_LOADING,
    CHECK_APP_UPGRADE_SUCCESS,
    CHECK_APP_UPGRADE_FAILED,
    DOWNLOADING,
    DOWNLOAD_SUCCESS,
    DOWNLOAD_FAILED,

    //复制百度地图日志
    COPY_BAIDU_MAP_LOG_SUCCESS,
    COPY_BAIDU_MAP_LOG_FAILURE,

    //上传日志
    UPLOAD_LOG_LOADING,
    UPLOAD_LOG_SUCCESS,
    UPLOAD_LOG_FAILED,
}
