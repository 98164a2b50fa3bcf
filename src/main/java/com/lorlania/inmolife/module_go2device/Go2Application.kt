/*
 * Sets up process-wide state for the glasses module. onCreate stores this Application in the
 * companion, registers a receiver for Bluetooth adapter broadcasts and subscribes the reconnect
 * observer to the "deviceReconnect" EventBus topic. It then has GlassesMessageManager subscribe
 * its own events. When a true "deviceReconnect" event arrives and every filter passes, the
 * observer asks Go2BleManager to connect to the current device's address and counts the attempt in
 * a companion counter. resetConnectionState and onConnectSuccess let other code block or refill
 * that counter, and adapter on/off broadcasts reset authentication state and are re-posted as
 * "bluetoothActionMsg".
 */
package com.lorlania.inmolife.module_go2device

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils

import androidx.annotation.Keep
import androidx.lifecycle.Observer

import eventbus.EventBus

import logging.Logger2

import com.blankj.utilcode.util.ActivityUtils
import com.lorlania.inmolife.module_base.utils.BluetoothHelper
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.GlassesMessageManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesAuthenticationHelper
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper as TranslateStateManager

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

@Keep
class Go2Application : Application() {
    override fun onCreate() {
        super.onCreate()
        // Both companion fields stay null until this line runs, so getApplication and getContext
        // return null before onCreate.
        instance = this
        context = this
        registerCustomReceiver()

        GlassesMessageManager.getInstance().subscribeEvents()
    }

    override fun onTerminate() {
        super.onTerminate()
        // Android does not call onTerminate on production devices, so this cleanup runs only in
        // emulated processes. The receiver and topic here must match those used in
        // registerCustomReceiver.
        unregisterReceiver(bluetoothStateReceiver)
        EventBus.getInstance().unsubscribe("deviceReconnect", reConnect)

        GlassesMessageManager.getInstance().unsubscribeEvents()
    }

    private var executor: ScheduledExecutorService? = null

    /**
     * Reacts only to a Boolean true; false and any other payload do nothing. Each early return
     * below leaves reConnectCurrentNumber unchanged, so a skipped event does not use up an
     * attempt.
     */
    private val reConnect: Observer<Any> = Observer {

        if (it is Boolean) {
            if (it) {
                val blueToothHelper = BluetoothHelper.getInstance()
                blueToothHelper.init(this)
                if (!blueToothHelper.getBluetoothAdapter().isEnabled) {
                    return@Observer
                }

                // With no top activity the class path is empty, so the check below passes and the
                // reconnect goes on.
                val activity = ActivityUtils.getTopActivity()
                val classPath = activity?.let { act ->
                    act.packageName + "." + act.localClassName
                } ?: ""
                //排除蓝牙连接页面
                if (classPath.contains("BluetoothConnectionActivity")) {
                    return@Observer
                }
                val deviceInfo = DeviceInfo.getCurrentDevice()

                val remoteName = deviceInfo?.remote?.name

                if (remoteName == "ACME NOVA") { //GO设备,过滤
                    return@Observer
                }
                // Only connectedModelId 1 gets past these two checks to the connect call.
                if (DeviceInfo.connectedModelId == -1) {
                    return@Observer
                }
                if (DeviceInfo.connectedModelId != 1) {
                    return@Observer
                }
                // Allows at most reConnectTotalNumber (3) attempts: counts 0, 1 and 2 go on, 3
                // stops. The -1 set by resetConnectionState blocks attempts until onConnectSuccess
                // sets the count back to 0.
                if (reConnectCurrentNumber == -1 || reConnectCurrentNumber >= reConnectTotalNumber) { //如果重连次数用尽,过滤
                    Logger2.d("不需要重连,当前重连次数 $reConnectCurrentNumber")
                    return@Observer
                }

                // A connect already in progress is left alone, so a second one is not started on
                // top of it.
                if (Go2BleManager.getInstance().isConnecting()) {
                    Logger2.d("正在连接，不需要重连")
                    return@Observer
                }
                Logger2.d("设备重连. $it")
                // initBle and setAppContext run before connect on every attempt, so the manager is
                // prepared even when nothing set it up earlier.
                Go2BleManager.getInstance().initBle(this)
                Go2BleManager.getInstance().setAppContext(applicationContext)
                Go2BleManager.getInstance().connect(0, DeviceInfo.getCurrentDevice()?.remote?.address!!, null)
                // The counter rises when the connect is requested, not when it finishes. For
                // example, three events with no onConnectSuccess between them move the count
                // 0→1→2→3, and the fourth event is filtered.
                reConnectCurrentNumber++
            }
        }


    }

    companion object {
        /**
         * Lives in the companion, so one count is shared by the observer and by
         * resetConnectionState and onConnectSuccess.
         */
        private var reConnectCurrentNumber = 0
        private val reConnectTotalNumber = 3
        var instance: Application? = null
            private set
        private var context: Context? = null


        fun getApplication(): Application? {
            return instance
        }

        fun getContext(): Context? {
            return context
        }

        /**
         * Returns the same field as getContext.
         */
        fun getAppContext(): Context? {
            return context
        }

        /**
         * After the glasses failed authentication: no automatic reconnect until a connect
         * succeeds again.
         */
        fun resetConnectionState() {
            reConnectCurrentNumber = -1
        }

        /**
         * A connect succeeded: a later drop gets the full number of reconnect attempts again.
         */
        fun onConnectSuccess() {
            reConnectCurrentNumber = 0
        }


    }

    private val bluetoothStateReceiver = BluetoothStateReceiver()

    private fun registerCustomReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)

        // From Android 13 the overload that takes a flag is used. RECEIVER_NOT_EXPORTED still lets
        // this system broadcast through while other apps cannot send to the receiver.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothStateReceiver, intentFilter)
        } else {
            registerReceiver(bluetoothStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        }

        //订阅重连通知
        EventBus.getInstance().subscribe("deviceReconnect", reConnect)
    }




    var heartBeatCmd = Runnable { }


    /**
     * 开始心跳监测
     */

    private fun startHeartBeatCommunicateWithGlasses() {
        // The executor is created only when none exists, so repeated starts do not stack
        // schedules. Stop shuts it down and clears it, so the next start makes a fresh one.
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor()

            if (!executor!!.isShutdown) {
                // Runs heartBeatCmd at once and then every second on the executor's single thread.
                executor!!.scheduleAtFixedRate(heartBeatCmd, 0, 1, TimeUnit.SECONDS)
            }
        }
    }

    private fun stopHeartBeatCommunicateWithGlasses() {
        if (executor != null) {
            executor?.shutdown()
            executor = null
        }
    }



    inner class BluetoothStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action

            // A null or empty action ends here, before logging.
            if (TextUtils.isEmpty(action)) return
            Logger2.d("BluetoothBrd action: $action")
            when (action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // The default 0 matches neither STATE_ON nor STATE_OFF, and the turning-on and
                    // turning-off states also fall through this when untouched.
                    when (intent?.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        0
                    )) {
                        BluetoothAdapter.STATE_ON -> { //蓝牙被打开
                            Logger2.i("蓝牙被打开")
                            GlassesAuthenticationHelper.getInstance().resetAuthState()



                            EventBus.getInstance()
                                .post("bluetoothActionMsg", true)
                        }

                        BluetoothAdapter.STATE_OFF -> {
                            Logger2.i("蓝牙被关闭")
                            // Turning the adapter off clears both the authentication state and the
                            // GlassesStateHelper state, while turning it on clears only
                            // authentication.
                            GlassesAuthenticationHelper.getInstance().resetAuthState()
                            TranslateStateManager.getInstance().reset()
                            EventBus.getInstance()
                                .post("bluetoothActionMsg", false)
                        }
                    }
                }
            }
        }
    }

}
