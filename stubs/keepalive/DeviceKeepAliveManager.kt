// Stand-in for the device keep-alive SDK's manager (com.caldano.inmodevicekeepalive, not served): the battery-optimisation whitelist members the app calls, over Android's PowerManager and settings request.
package keepalive

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import callbacks.DeviceCallback
import tutorial.net.TutorialClient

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

    /** Help on keeping the app alive for this phone model: the tutorial client's type 1 (lable is the sn, version the model). */
    fun fetchModelHelp(lable: String?, version: String?, model: String?, manufacturer: String, callback: DeviceCallback) =
        TutorialClient().requestTutorialType1(false, lable, version, model, manufacturer, onMain(callback))

    /** Help on keeping this app (package, label) alive on the phone's make: the tutorial client's type 1. */
    fun fetchAppHelp(context: Context, manufacturer: String, packageName: String, label: String, callback: DeviceCallback) =
        TutorialClient().requestTutorialType1(false, label, packageName, null, manufacturer, onMain(callback))

    /** Help for the product: the tutorial client's type 2. */
    fun fetchProductHelp(lable: String?, version: String?, model: String?, manufacturer: String, callback: DeviceCallback) =
        TutorialClient().requestTutorialType2(false, lable, version, model, manufacturer, onMain(callback))

    /** The tutorial client's answers on the main thread, where Retrofit hands them on a phone (on the JVM it keeps OkHttp's thread). */
    private fun onMain(callback: DeviceCallback) = object : DeviceCallback {
        private val main = Handler(Looper.getMainLooper())
        override fun onStart() = callback.onStart()
        override fun onFinish() { main.post { callback.onFinish() } }
        override fun onError(id: Int, error: String?) { main.post { callback.onError(id, error) } }
        override fun onSuccess(result: List<Any>?) { main.post { callback.onSuccess(result) } }
    }
}
