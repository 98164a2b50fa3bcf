/*
 * Reports each playback Record to a remote log server as an HTTP GET with query parameters, signed
 * by a token hashed from the app credentials and the current second. record computes one timestamp
 * for both the token and the timestamp field, then maps the client result onto the success or
 * failed callback.
 */
package com.iflytek.aiui.player.common.logger

import android.util.Log
import app.result.Result2
import com.iflytek.aiui.player.common.default_.onResult
import http.HttpClient
import java.security.MessageDigest

class HttpLogger(private val appId: String, private val appKey: String, private val deviceID: String?) : Logger {
    // The system property "glasses.music.baseUrl" (a server on this machine) replaces the host.
    private val host = System.getProperty("glasses.music.baseUrl") ?: "http://sdklog.player.example"

    // Lowercase hex MD5 of appId, appKey and the timestamp in seconds
    private fun genToken(timestamp: Long): String {
        val s = "$appId$appKey$timestamp"
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(s.toByteArray())
        // %02x keeps leading zeros, so a byte 0x0a becomes "0a" and the 16-byte digest gives 32
        // characters.
        return digest.joinToString("") { String.format("%02x", it) }
    }

    override fun record(record: Record, success: () -> Unit, failed: (Int, String) -> Unit) {
        // One value in seconds feeds both the token and the timestamp parameter, so the two match.
        val timestamp = System.currentTimeMillis() / 1000L
        val api = "$host/music"
        val data = hashMapOf(
                "appId" to appId,
                "token" to genToken(timestamp),
                "deviceId" to deviceID,
                "clientDeviceId" to record.clientDeviceID,
                "timestamp" to timestamp,
                "sourceType" to record.source,
                "resourceId" to record.resourceID,
                "beginTime" to record.beginTime,
                "playTime" to record.playTime,
                "sid" to record.sid
        )
        HttpClient.get(api, data.toList()).onResult {
            when (it) {
                is Result2.Success -> {
                    Log.d("Logger", it.getValue().toString())
                    success()
                }
                is Result2.Failure -> {
                    // Failures always report code -1 with the exception text.
                    failed(-1, it.getException().toString())
                }
            }
        }
    }
}
