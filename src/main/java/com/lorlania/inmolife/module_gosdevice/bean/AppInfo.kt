/*
 * An app's name and package name, with a notification flag that is the only field that can change.
 */
package com.lorlania.inmolife.module_gosdevice.bean

data class AppInfo(val appName: String, val packageName: String,  var isAuthOpenNotification: Boolean)
