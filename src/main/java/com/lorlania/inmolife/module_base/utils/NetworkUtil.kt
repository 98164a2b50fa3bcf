/*
 * Two connectivity checks: one suspends and makes a real HTTP request off the main thread, the
 * other only asks the system which transport the active network uses. The request gives true only
 * for status 200; the transport check sends nothing over the network.
 */
package com.lorlania.inmolife.module_base.utils

import android.content.Context
import logging.Logger2
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NetworkUtil {

    /**
     * Blocking I/O runs on Dispatchers.IO; only IOException is caught and turned into false, so
     * other exceptions reach the caller.
     */
    suspend fun isInternetAvailable(): Boolean {
        return withContext(Dispatchers.IO) {
            var urlConnection: HttpURLConnection? = null
            try {
                // The system property "glasses.internet.probeUrl" points the probe at another
                // server (on this machine, in the tests and the start command).
                val url = URL(System.getProperty("glasses.internet.probeUrl", "https://www.baidu.com"))
                urlConnection = url.openConnection() as HttpURLConnection
                urlConnection.setRequestProperty("User-Agent", "Android")
                urlConnection.setRequestProperty("Connection", "close")
                // Connecting is bounded at 1500 ms; reading uses the same bound.
                urlConnection.connectTimeout = 1500
                urlConnection.readTimeout = urlConnection.connectTimeout
                urlConnection.connect()
                // Any other status counts as offline, e.g. 204 or 500 yields false.
                val isValid = urlConnection.responseCode == 200
                urlConnection.disconnect()
                isValid
            } catch (e: IOException) {
                urlConnection?.disconnect()
                Logger2.error("devtest isInternetAvailable error: ${e.message}")
                false
            }
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager

        // No active network, or no capabilities for it, returns false.
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        // Only Wi-Fi or cellular count; an Ethernet-only network returns false.
        return when {
            networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            else -> false
        }
    }
}
