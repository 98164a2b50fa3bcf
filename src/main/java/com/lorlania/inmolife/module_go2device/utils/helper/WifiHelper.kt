package com.lorlania.inmolife.module_go2device.utils.helper

/**
 * Wi-Fi networks as the glasses report them from their scan (net_scan_item): the signal buckets
 * the lists and the connected row draw, the band label and whether a password is needed.
 */
object WifiHelper {

    private const val MIN_RSSI = -100
    private const val MAX_RSSI = -55
    private const val LEVELS = 6

    /**
     * One scanned network. level is the signal in dBm (rssi); band is a frequencyToBand label.
     */
    data class WifiScanResult(
        val ssid: String,
        val capabilities: String,
        val level: Int,
        val frequency: Int,
        val band: String,
        val saved: Boolean
    ) {
        val rssi: Int
            get() = level

        /** Signal bucket 0 (weakest) .. 5 (strongest) of the row icon. */
        val securityType: Int
            get() = signalBucket(level)
    }

    enum class SignalLevel { LOW, MEDIUM, HIGH }

    private fun signalBucket(rssi: Int): Int = when {
        rssi <= MIN_RSSI -> 0
        rssi >= MAX_RSSI -> LEVELS - 1
        else -> (rssi - MIN_RSSI) * (LEVELS - 1) / (MAX_RSSI - MIN_RSSI)
    }

    /** Buckets 0-1 low, 2-3 medium, 4-5 high, as the list rows draw them. */
    fun getSignalLevel(rssi: Int): SignalLevel = when (signalBucket(rssi)) {
        0, 1 -> SignalLevel.LOW
        2, 3 -> SignalLevel.MEDIUM
        else -> SignalLevel.HIGH
    }

    /** "2.4GHz", "5GHz", "6GHz", or "Unknown" for anything else (e.g. 0 for a network typed in). */
    fun frequencyToBand(frequency: Int): String = when (frequency) {
        in 2400..2500 -> "2.4GHz"
        in 4900..5900 -> "5GHz"
        in 5925..7125 -> "6GHz"
        else -> "Unknown"
    }

    /** A network needs a password when its capabilities name WEP, a pre-shared key, SAE or EAP. */
    fun isLocked(capabilities: String): Boolean =
        listOf("WEP", "PSK", "SAE", "EAP").any { capabilities.contains(it) }
}
