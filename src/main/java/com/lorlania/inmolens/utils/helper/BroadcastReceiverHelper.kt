/*
 * Registers a PhoneCallReceiver on the application context for outgoing-call and
 * phone-state-changed broadcasts, through a lazily created double-checked-locking singleton.
 * Callers get the instance with getSharedInstance and call register; once the registered flag is
 * set, later calls only log and return.
 */
package com.lorlania.inmolens.utils.helper

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager
import com.lorlania.inmolife.module_base.utils.context.AppProvider
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger2
import telephony.PhoneCallReceiver

class BroadcastReceiverHelper private constructor() {
    private val context: Context by lazy { AppProvider.appContext.applicationContext }
    /**
     * Set only after registerReceiver returns, so a throwing registration leaves it false.
     */
    private val registered = AtomicBoolean(false)

    companion object {
        @Volatile
        private var instance: BroadcastReceiverHelper? = null

        fun getSharedInstance(): BroadcastReceiverHelper {
            return instance ?: synchronized(this) {
                instance ?: BroadcastReceiverHelper().also { instance = it }
            }
        }
    }

    fun register() {
        if (registered.get()) {
            Logger2.log("已注册广播，不需要重复注册")
            return
        }
        registerPhoneStateReceiver()
        registered.set(true)
    }

    private fun registerPhoneStateReceiver() {
        val receiver = PhoneCallReceiver()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_NEW_OUTGOING_CALL)
            addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        }
        context.registerReceiver(receiver, filter)
    }
}
