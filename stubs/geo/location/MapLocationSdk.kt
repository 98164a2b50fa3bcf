// Stand-in for the map vendor's location SDK parts that geo.location.LocationClient2 drives (the
// SDK is not served): positions come from Android's LocationManager, addresses from Android's
// Geocoder in place of the vendor's cloud, errors go to the log.
package geo.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import org.json.JSONObject

class LocationProvider(context: Context) {
    private val manager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    @Volatile private var latest: Location? = null
    private val listener = LocationListener { latest = it }

    @SuppressLint("MissingPermission")
    fun start() {
        val manager = manager ?: return
        for (name in manager.getProviders(true)) {
            try {
                manager.requestLocationUpdates(name, 1000L, 0f, listener, Looper.getMainLooper())
            } catch (e: SecurityException) {
                LocationUtils.store(e, "LocationProvider", "start")
            }
        }
    }

    fun stop() {
        manager?.removeUpdates(listener)
    }

    fun release() {
        stop()
        latest = null
    }

    /** The latest fix received since start, else the newest one the system still knows. */
    @SuppressLint("MissingPermission")
    fun getLastLocation(): Location? = latest ?: manager?.let { m ->
        try {
            m.getProviders(true).mapNotNull { m.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }
}

class LocationCore {
    private var context: Context? = null
    private var provider: LocationProvider? = null

    fun init(context: Context) {
        this.context = context
        provider = LocationProvider(context)
    }

    fun shutdown() {
        provider?.release()
        provider = null
        context = null
    }

    /** The address of the phone's newest known position, or null without one. */
    @Suppress("DEPRECATION")
    fun fetchAddress(needAddress: Boolean): String? {
        val context = context ?: return null
        val location = provider?.getLastLocation() ?: return null
        if (!needAddress || !Geocoder.isPresent()) return null
        return Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)
            ?.firstOrNull()?.getAddressLine(0)
    }

    /** The newest known position as JSON text, empty without one. */
    fun getBytes(): ByteArray =
        provider?.getLastLocation()?.let { LocationUtils.toJson(it).toString().toByteArray() } ?: ByteArray(0)
}

object SdkConfig {
    @Volatile var appContext: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        appContext = context
    }
}

object ApiKeyManager {
    @Volatile var apiKey: String? = null
        private set

    @JvmStatic
    fun store(key: String?) {
        apiKey = key
    }
}

object LocationUtils {
    @JvmStatic
    fun store(error: Throwable, className: String, method: String) {
        Log.e(className, method, error)
    }

    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()

    @JvmStatic
    fun toJson(location: Location): JSONObject = JSONObject()
        .put("latitude", location.latitude)
        .put("longitude", location.longitude)
        .put("accuracy", location.accuracy.toDouble())
        .put("provider", location.provider)
        .put("time", location.time)
}
