/*
 * Builds a list of the installed apps that AppUtils does not flag as system apps, each wrapped in
 * an AppInfo whose third argument is true.
 */
package com.lorlania.inmolife.module_gosdevice.utils

import com.blankj.utilcode.util.AppUtils
import com.lorlania.inmolife.module_gosdevice.bean.AppInfo

import java.util.ArrayList

class AppListUtils {

    companion object {

        fun getUserApps(): List<AppInfo> {
            var list = AppUtils.getAppsInfo()
            var result = ArrayList<AppInfo>()
            list.forEach {
                //是否系统应用
                if(!it.isSystem) {
                    result.add(AppInfo(it.name, it.packageName, true))
                }
            }
            return result
        }
    }
}
