/*
 * Builds ProcessRecord values for this app's processes. getAppProcesses keeps the running
 * processes that share the app's uid and marks the one named like applicationInfo.processName as
 * the default. getCurrentProcess picks the entry with this process's pid.
 */
package app.runtime

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import report.ProcessRecord

object ProcessInfoHelper {
    fun createProcessInfo(processName: String, pid: Int, importance: Int): ProcessRecord {
        return ProcessRecord.builder().setProcessName(processName).setPid(pid).setImportance(importance).setIsDefaultProcess(false)
            .build()
    }

    fun buildProcessInfo(processName: String, pid: Int = 0, importance: Int = 0, isDefaultProcess: Boolean = false): ProcessRecord {
        return ProcessRecord.builder().setProcessName(processName).setPid(pid).setImportance(importance)
            .setIsDefaultProcess(isDefaultProcess).build()
    }

    fun getAppProcesses(context:Context): List<ProcessRecord> {
        val uid = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName
        val runningAppProcesses = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses?: emptyList()
        return runningAppProcesses.filterNotNull().filter { it.uid == uid }.map {
            ProcessRecord.builder().setProcessName(it.processName).setPid(it.pid).setImportance(it.importance)
                .setIsDefaultProcess(it.processName == defaultProcessName).build()
        }
    }

    fun getCurrentProcess(context:Context): ProcessRecord {
        val currentPid = Process.myPid()
        // If this pid is not listed, it falls back to a record built from getProcessName, with
        // importance 0 and not marked default.
        return getAppProcesses(context).firstOrNull { it.pid == currentPid } ?: buildProcessInfo(getProcessName(), currentPid)
    }

    fun getProcessName(): String {
        // API 33 and up uses Process.myProcessName, API 28 to 32 uses Application.getProcessName,
        // and older releases get an empty string. A null result also becomes an empty string.
        return if (Build.VERSION.SDK_INT >= 33) {
            Process.myProcessName()
        } else {
            if (Build.VERSION.SDK_INT >= 28) {
                Application.getProcessName()
            } else {
                ""
            }
        } ?: ""
    }
}
