// Stand-in for the device keep-alive SDK's manager (com.caldano.inmodevicekeepalive, not served): the battery-optimisation whitelist members the app calls, over Android's PowerManager and settings request.
package keepalive

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import callbacks.DeviceCallback

class DeviceKeepAliveManager {

    /** Whether the system already exempts packageName from battery optimisation. */
    fun isIgnoringBatteryOptimization(context: Context, packageName: String, manufacturer: String): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(packageName)
    }

    /** Asks the system to exempt packageName (its own confirmation screen); callback reports start, then finish or the error. */
    fun requestIgnoreBatteryOptimization(
        context: Context,
        manufacturer: String,
        packageName: String,
        label: String,
        callback: DeviceCallback
    ) {
        callback.onStart()
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName"))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            callback.onFinish()
        } catch (e: Exception) {
            callback.onError(-1, e.message)
        }
    }
}
