// Stand-in for Firebase Analytics (the service is not rebuilt): logEvent keeps the events in memory and logs them.
package app.firebase

import android.os.Bundle
import android.util.Log
import app.bluetooth.BluetoothManager

class Analytics internal constructor() {
    /** Events logged so far, name and parameters. */
    val events: MutableList<Pair<String, Bundle>> = java.util.Collections.synchronizedList(ArrayList())

    fun logEvent(name: String, params: Bundle) {
        events += name to params
        Log.i("Analytics", "analytics stand-in: $name $params")
    }

    companion object {
        internal val instance = Analytics()
    }
}

fun BluetoothManager.getAnalytics(): Analytics = Analytics.instance
