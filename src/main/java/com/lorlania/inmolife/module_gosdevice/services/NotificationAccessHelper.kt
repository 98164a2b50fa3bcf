/*
 * Opens the system screen for granting notification-listener access and checks whether this app's
 * listener holds that access. It also forces NotificationService to re-bind and maps a package
 * name to the integer app type that NotificationService puts in the notification payload for the
 * glasses. Opening settings tries the standard action first and only falls back to an explicit
 * settings component when no activity handles that action. The access check reads the secure
 * setting that lists enabled listeners. It then looks for this app's package among the listed
 * components.
 */
package com.lorlania.inmolife.module_gosdevice.services

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.text.TextUtils
import logging.Logger2
import com.blankj.utilcode.util.AppUtils

/**
 * Declared abstract with all logic in the companion object, so callers use the helpers statically
 * and the class is not instantiated directly.
 */
abstract class NotificationAccessHelper {
    companion object {
        /**
         * 跳转到通知访问权限设置界面
         */
        fun gotoNotificationAccessSettings(context: Context) {
            try {
                val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                // NEW_TASK is needed because the context may be a service or application context,
                // and starting an activity from a non-activity context without it throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Fallback used only when no activity resolves the standard listener-settings
                // action.
                try {
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val cn = ComponentName(
                        "com.android.settings",
                        "com.android.settings.Settings\$NotificationAccessSettingsActivity"
                    )
                    intent.setComponent(cn)
                    // Asks the settings activity to open directly on the fragment named by this
                    // extra.
                    intent.putExtra(":settings:show_fragment", "NotificationAccessSettings")
                    context.startActivity(intent)
                } catch (e: Exception) {
                    // A failure here is only logged, so the caller gets no sign that nothing
                    // opened.
                    Logger2.warn("gotoNotificationAccessSetting err:" + e.message)
                }
            }
        }

        fun isNotificationAccessEnabled(context: Context): Boolean {
            val pkgName = AppUtils.getAppPackageName()
            // The value is a colon-separated list of flattened component names, such as
            // "a.b/a.b.Svc:c.d/c.d.Other", or null when no listener is enabled.
            val flat = Settings.Secure.getString(
                context.getContentResolver(),
                "enabled_notification_listeners"
            )
            Logger2.info("-----flat-------->$flat")
            if (!TextUtils.isEmpty(flat)) {
                val names: Array<String?> =
                    flat.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (i in names.indices) {
                    // Entries that cannot be parsed give null and are skipped instead of failing
                    // the check.
                    val cn = ComponentName.unflattenFromString(names[i])
                    if (cn != null) {
                        // Only the package is compared, so access granted to any listener
                        // component of this app counts as enabled.
                        if (TextUtils.equals(pkgName, cn.packageName)) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * 重启NotificationService
         */
        fun restartNotificationService(context: Context) {
            val pm: PackageManager = context.packageManager
            // Disabling and then re-enabling the component makes the system drop and re-bind the
            // listener. Enabling comes last so the service always ends enabled, and DONT_KILL_APP
            // keeps the app process alive during both changes.
            pm.setComponentEnabledSetting(
                ComponentName(context, NotificationService::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            pm.setComponentEnabledSetting(
                ComponentName(context, NotificationService::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }


        /**
         * 根据包名返回发送到眼镜端的应用类型编号
         */
        fun getAppTypeForPackage(pkgName: String): Int {
            // Exact package matches return fixed codes, for example "com.tencent.mm" returns 3.
            // Several packages share a code, such as the three dialer and contacts packages all
            // returning 1.
            return when(pkgName){
                "com.google.android.dialer"->{
                    1
                }
                "com.huawei.contacts"->{
                    1
                }
                "com.android.contacts"->{
                    1
                }
                "com.android.mms"->{
                    2
                }
                "com.android.mms.service"->{
                    2
                }
                "com.android.messaging"->{
                    2
                }
                "com.google.android.apps.messaging"->{
                    2
                }
                "com.tencent.mm"->{
                    3
                }
                "com.tencent.mobileqq"->{
                    4
                }
                "com.alibaba.android.rimet"->{
                    5
                }
                "com.ss.android.lark"->{
                    6
                }
                "com.tencent.wework"->{
                    9
                }
                else->{
                    // Substring fallback, so "com.example.calendar" returns 7 and any other
                    // unlisted package returns 8.
                    if(pkgName.contains("calendar")){
                        7
                    }
                    else{
                        8
                    }
                }
            }
        }
    }
}
