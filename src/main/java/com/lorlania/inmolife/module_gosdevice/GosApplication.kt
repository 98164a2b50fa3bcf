/*
 * Sets up the application: it keeps static access to the instance, listens for system Bluetooth
 * on/off broadcasts and subscribes to two message-bus topics. When Bluetooth turns off, this class
 * posts "bindFailure" on bind_status, and it also observes that topic to stop the heartbeat. A
 * "bindSuccess" message starts a single-thread scheduler that sends a heartbeat to the glasses
 * every second. A "deviceReconnect" message carrying true reconnects to the current device, but
 * only if Bluetooth is on, the top screen is not device management and the device has the expected
 * name.
 */
package com.lorlania.inmolife.module_gosdevice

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
import androidx.lifecycle.ProcessLifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.lorlania.inmolife.module_base.utils.BluetoothHelper
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import logging.Logger2
import eventbus.EventBus as MessageBus
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

@Keep
class GosApplication : Application() {

    //定时器指令
    private var executor: ScheduledExecutorService? = null

    companion object {
        /**
         * These are set only in onCreate, so before then getContext and getApp return null and
         * getInstance throws through its !!.
         */
        private var context: Context? = null
        private var instance: GosApplication? = null

        fun getContext(): Context? {
            return context
        }

        /** The same context, under the names other callers use. */
        fun getAppContext(): Context? = context

        fun getApp(): GosApplication? = instance

        fun getInstance(): GosApplication = instance!!
    }

    private val bluetoothReceiver = BluetoothReceiver()

    /**
     * Only a Boolean true payload acts here; false or any other value is ignored.
     */
    private val reConnect = Observer<Any?> { dataBody ->
        if (dataBody is Boolean && dataBody) {
            BluetoothHelper.getInstance().init(this)
            if (BluetoothHelper.getInstance().getBluetoothAdapter().isEnabled) {
                // When there is no top activity, className stays empty, so the page check below
                // passes and the reconnect continues.
                var className = ""
                if (ActivityUtils.getTopActivity() != null) {
                    className = ActivityUtils.getTopActivity().packageName + "." + ActivityUtils.getTopActivity().localClassName
                }
                //设备管理页面就不执行重连了
                if (className.contains("DeviceManagementActivity")) {
                    return@Observer
                }

                val currentDevice = DeviceInfo.getCurrentDevice()
                val device = currentDevice?.remote
                val name = device?.name
                //设备名称检测
                if (name != "ACME NOVA") {
                    return@Observer
                }
                // Only a model id of 0 leads to a reconnect; -1 and any other value do nothing.
                if (DeviceInfo.modelIdConnected != -1) {
                    if (DeviceInfo.modelIdConnected == 0) {
                        Logger2.p("设备重连. $dataBody")
                        GosBleManager.getInstance().initBle(this)
                        GosBleManager.getInstance().setAppContext(applicationContext)
                        GosBleManager.getInstance().connectDevice(
                            0,
                            DeviceInfo.getCurrentDevice()?.remote?.address!!, null
                        )
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        instance = this
        registerCustomReceiver()
        // Because the observer sits on the process lifecycle, ON_START and ON_STOP fire when the
        // app as a whole enters the foreground or background, not for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
    }

    /**
     * Android calls onTerminate only in emulated environments, so on real devices these
     * registrations last for the life of the process.
     */
    override fun onTerminate() {
        super.onTerminate()
        //取消广播
        unregisterReceiver(bluetoothReceiver)
        //取消事件总线注册
        MessageBus.getInstance().unregister("deviceReconnect", reConnect)
        MessageBus.getInstance().unregister("bind_status", deviceConnectState)
    }

    inner class BluetoothReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (TextUtils.isEmpty(action)) {
                return
            }
            Logger2.p("BluetoothBrd action: $action")
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // A missing extra defaults to 0, which matches neither STATE_OFF nor STATE_ON, so
                // such intents are ignored, as are the turning-on and turning-off states.
                when (intent!!.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    BluetoothAdapter.STATE_OFF -> {
                        Logger2.r("蓝牙被关闭")
                        // This posts on the same topic that deviceConnectState observes, so
                        // turning Bluetooth off also stops the heartbeat.
                        MessageBus.getInstance().post(
                            "bind_status",
                            "bindFailure"
                        )
                    }

                    BluetoothAdapter.STATE_ON -> {
                        Logger2.r("蓝牙被打开")
                        MessageBus.getInstance().post("bluetoothActionMsg", true)
                    }
                }
            }
        }

    }

    //注册动态广播
    private fun registerCustomReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and above, the receiver is registered as not exported, so it takes no
            // broadcasts from other apps.
            registerReceiver(bluetoothReceiver, intentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(bluetoothReceiver, intentFilter)
        }
        //事件总线
        MessageBus.getInstance().register("deviceReconnect", reConnect)
        MessageBus.getInstance().register("bind_status", deviceConnectState)
    }

    //每秒向眼镜发送一次心跳的任务
    var heartBeatCmd = Runnable {
        //向眼镜发送心跳
        GlassesCommandSender.getInstance().getGlassesHeartResponse2()
    }

    //在蓝牙配对成功开始发送心跳包
    private val deviceConnectState = Observer<Any?> { msg ->
        if (msg is String) {
            if (TextUtils.isEmpty(msg)) return@Observer
            // Strings other than the two cases below are ignored.
            var msgStr = msg
            when (msgStr) {
                "bindSuccess" -> {
                    //配对成功后开始发送心跳
                    startHeartBeatCommunicateWithGlasses()
                }
                "bindFailure" -> {
                    stopHeartBeatCommunicateWithGlasses()
                }
            }
        }
    }

    private fun startHeartBeatCommunicateWithGlasses() {
        // The null check means a repeated bindSuccess while the timer is running does not start a
        // second one.
        if (executor == null) { //开启定时器
            executor = Executors.newSingleThreadScheduledExecutor()
            if (!executor!!.isShutdown) {
                // With an initial delay of 0, the first heartbeat goes out at once and then one
                // follows every second; runs never overlap, and a slow run delays the next.
                executor!!.scheduleAtFixedRate(heartBeatCmd, 0, 1, TimeUnit.SECONDS)
            }
        }
    }

    private fun stopHeartBeatCommunicateWithGlasses() {
        if (executor != null) {
            // shutdown lets a running heartbeat finish but starts no new ones; resetting to null
            // lets a later bindSuccess create a fresh executor.
            executor!!.shutdown()
            executor = null
        }
    }
}
