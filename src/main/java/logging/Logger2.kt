/*
 * Sends each message to logcat and, once a log folder is set, also to a per-day file in that
 * folder. Every level method funnels into emit, which reads the one shared Config on each call, so
 * changes made through getConfig take effect on the next line logged.
 */
package logging

import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's logger. Each call writes its arguments, joined by spaces, through android.util.Log
 * under the tag "Logger2"; once [Config.setLogPath] names a folder, the line is also appended to
 * that day's file there (the folder that the log upload reads).
 */
object Logger2 {
    private const val TAG = "Logger2"

    class Config {
        /**
         * With private set, these values change only through the chained setters below, and each
         * setter returns the same Config.
         */
        var logPath: String? = null; private set
        var logLevel = Log.VERBOSE; private set
        var showThread = false; private set

        fun setLogPath(path: String) = apply { logPath = path }
        fun setLogLevel(level: Int) = apply { logLevel = level }
        fun setShowThread(show: Boolean) = apply { showThread = show }
        fun setShowTime(show: Boolean) = this
        fun setMaxFileCount(count: Int) = this
        fun setContext(context: Context) = this
        fun setFloatViewEnabled(enabled: Boolean) = this
        fun setCrashSaveEnabled(enabled: Boolean) = this
        fun setFileExpireTime(seconds: Int) = this
        fun setDebugEnabled(enabled: Boolean) = this
    }

    private val config = Config()

    @JvmStatic fun getConfig() = config

    @JvmStatic fun log(vararg msg: Any?) = emit(Log.DEBUG, msg)
    @JvmStatic fun print(vararg msg: Any?) = emit(Log.DEBUG, msg)
    @JvmStatic fun p(vararg msg: Any?) = emit(Log.DEBUG, msg)
    @JvmStatic fun d(vararg msg: Any?) = emit(Log.DEBUG, msg)
    @JvmStatic fun debug(vararg msg: Any?) = emit(Log.DEBUG, msg)
    @JvmStatic fun i(vararg msg: Any?) = emit(Log.INFO, msg)
    @JvmStatic fun info(vararg msg: Any?) = emit(Log.INFO, msg)
    @JvmStatic fun logI(vararg msg: Any?) = emit(Log.INFO, msg)
    @JvmStatic fun w(vararg msg: Any?) = emit(Log.WARN, msg)
    @JvmStatic fun warn(vararg msg: Any?) = emit(Log.WARN, msg)
    @JvmStatic fun logW(vararg msg: Any?) = emit(Log.WARN, msg)
    @JvmStatic fun e(vararg msg: Any?) = emit(Log.ERROR, msg)
    @JvmStatic fun r(vararg msg: Any?) = emit(Log.ERROR, msg)
    @JvmStatic fun error(vararg msg: Any?) = emit(Log.ERROR, msg)
    @JvmStatic fun logError(vararg msg: Any?) = emit(Log.ERROR, msg)
    @JvmStatic fun write(vararg msg: Any?) = emit(Log.INFO, msg)

    private fun emit(priority: Int, msg: Array<out Any?>) {
        // Log priorities rise from VERBOSE to ERROR, so the default VERBOSE lets everything
        // through. After setLogLevel(Log.WARN), d and i calls are dropped while w and e still go
        // through.
        if (priority < config.logLevel) return
        var line = msg.joinToString(" ")
        if (config.showThread) line = "[${Thread.currentThread().name}] $line"
        Log.println(priority, TAG, line)
        val path = config.logPath ?: return
        // One timestamp feeds both the file name and the line prefix, so an entry written near
        // midnight lands in the file of the day it carries.
        val now = Date()
        try {
            val dir = File(path).apply { mkdirs() }
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now)
            val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now)
            // The level letter is indexed by priority: DEBUG (3) gives D, INFO (4) gives I, WARN
            // (5) gives W and ERROR (6) gives E.
            File(dir, "$day.log").appendText("$time ${"VVVDIWE"[priority]} $line\n")
        } catch (e: Exception) {
            // A failed folder or file write is only reported to logcat, so emit does not pass a
            // file error on to its caller.
            Log.w(TAG, "log file: ${e.message}")
        }
    }
}
