/*
 * Parses a comma-separated key=value string into a list of pairs, copying the app ID, key and
 * serial number into fields. It then builds request parameters from those pairs plus an MD5 token
 * and the timestamp. Parsing runs once from the constructor and can be rerun after commonParams
 * changes. genParamsPair uses whatever the last parse left, and subclasses decide validity.
 */
package com.iflytek.aiui.player.common.data

import java.security.MessageDigest
import java.util.regex.Pattern

abstract class CommonRequestParams(commonParams: String) {

    var appId = ""
    var appKey = ""
    var serialNumber = ""
    var commonParams = commonParams
    var commonParameters = mutableListOf<Pair<String, Any>>()

    init {
        parseCommonParameter()
    }

    companion object {
        /**
         * 标识接入应用的ID。
         */
        const val APP_ID = "appId"

        /**
         * 标识接入应用的KEY，注意保密。
         */
        const val APP_KEY = "appKey"

        /**
         * 设备序列号。
         */
        const val SERIAL_NUMBER = "serialNumber"

        /**
         * 接入方的业务场景ID。
         */
        const val SCENE = "scene"

        /**
         * 用户的设备唯一标识。
         */
        const val CLIENT_DEVICE_ID = "clientDeviceId"

    }

    open fun parseCommonParameter() {
        // Clearing first makes a rerun replace the earlier pairs; appId, appKey and serialNumber
        // keep their old values if the new string lacks them.
        commonParameters.clear()
        commonParams.split(",").forEach {
            val pair = it.split("=")
            // Items without exactly one '=' are skipped, e.g. "a=b=c" or "flag".
            if (pair.size == 2) {
                val tagName = if (pair[0].isNotEmpty()) {
                    // Removes all whitespace anywhere in the key, so " app Id " becomes "appId".
                    Pattern.compile("\\s*|\t|\r|\n")
                        .matcher(pair[0]).replaceAll("")
                } else {
                    ""
                }
                val tagValue = if (pair[1].isNotEmpty()) {
                    Pattern.compile("\\s*|\t|\r|\n")
                        .matcher(pair[1]).replaceAll("")
                } else {
                    ""
                }
                when (tagName) {
                    APP_KEY -> appKey = tagValue
                    SERIAL_NUMBER -> serialNumber = tagValue
                    APP_ID -> appId = tagValue
                }

                commonParameters.add(tagName to tagValue)
            }
        }
    }


    // MD5 hex digest of appId + appKey + timestamp
    fun genToken(timestamp: Long): String {
        val source = "$appId$appKey$timestamp"
        val digested = MessageDigest.getInstance("MD5").digest(source.toByteArray())
        return digested.joinToString("") { String.format("%02x", it) }
    }

    abstract fun isValid(): Boolean

    open fun genParamsPair(
        timestamp: Long,
    ): List<Pair<String, Any>> {
        val params = mutableListOf<Pair<String, Any>>()
        params.addAll(commonParameters)
        // The token and timestamp pair use the same timestamp, so the token can be checked against
        // it.
        params.add("token" to genToken(timestamp))
        params.add("timestamp" to timestamp)
        return params
    }

}
