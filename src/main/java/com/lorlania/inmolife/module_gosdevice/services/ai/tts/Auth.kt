/*
 * Loads the speech-synthesis credentials once per process into a Properties object; each getter
 * returns null for a key the file lacks.
 */
package com.lorlania.inmolife.module_gosdevice.services.ai.tts

import android.content.Context
import java.util.Properties

/**
 * The speech-synthesis account, read from the asset auth.properties (appId, appKey, secretKey,
 * sn).
 */
class Auth private constructor(context: Context?) {
    private val properties = Properties().apply {
        // A null context leaves the properties empty, and because the instance is cached, later
        // calls never reload them.
        context?.assets?.open("auth.properties")?.use { load(it) }
    }

    fun getAppId(): String? = properties.getProperty("appId")

    fun getAppKey(): String? = properties.getProperty("appKey")

    /**
     * Alias: returns the appKey value.
     */
    fun getApiKey(): String? = getAppKey()

    fun getSecretKey(): String? = properties.getProperty("secretKey")

    fun getSN(): String? = properties.getProperty("sn")

    companion object {
        @Volatile
        private var instance: Auth? = null

        // Double-checked locking: only the first caller's context is ever used.
        fun getInstance(context: Context?): Auth = instance ?: synchronized(this) {
            instance ?: Auth(context).also { instance = it }
        }
    }
}
