/*
 * Immutable data class pairing a Wi-Fi SSID with its password.
 */
package com.lorlania.inmolife.module_base.beans

data class WiFiInfo(val ssid: String, val password: String) {

  override fun toString(): String {
    return "WiFiInfo(ssid=$ssid, password=$password)"
  }
}
