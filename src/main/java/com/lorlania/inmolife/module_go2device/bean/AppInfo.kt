/*
 * Pairs an app name and package with a mutable notification-authorization flag.
 */
package com.lorlania.inmolife.module_go2device.bean

data class AppInfo(val appName: String, val packageName: String, var isAuthOpenNotification: Boolean)
