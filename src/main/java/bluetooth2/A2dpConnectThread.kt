/*
 * Connects to a Bluetooth device over RFCOMM and reports the A2DP result through ConnectCallback;
 * run does nothing unless useReflection is true. On that path it swaps in a socket from
 * createRfcommSocket on channel 1, registers a receiver for A2DP state changes, waits 500 ms, then
 * connects on the IO pool. A successful connect schedules a 15 second timeout and a once-a-second
 * poll of the adapter's A2DP state on a single-thread scheduler. Whichever of the two finishes
 * first reports, unregisters the receiver and shuts the scheduler down.
 */
package bluetooth2

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.blankj.utilcode.util.ThreadUtils
import logging.Logger2
import java.lang.reflect.Method
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class A2dpConnectThread(
    var socket: BluetoothSocket,
    var useReflection: Boolean,
    var context: Context,
    var device: BluetoothDevice,
    var uuid: UUID,
    var callback: ConnectCallback,
) : Thread() {
    /**
     * A single thread, so the poll and the timeout never run at the same time. Once it has been
     * shut down, scheduleTasks does nothing on this instance.
     */
    var scheduler: ScheduledExecutorService? = Executors.newSingleThreadScheduledExecutor()

    private val connectionStateReceiver = ConnectionStateReceiver()

    /**
     * Reads the A2DP state of the whole adapter, not of `device`. On STATE_CONNECTED it reports
     * and then calls shutdownNow, which also cancels the pending timeout. Any other state just
     * waits for the next tick.
     */
    private val connectStatusTask: Runnable = Runnable {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val connectState: Int =
            bluetoothManager.adapter.getProfileConnectionState(BluetoothProfile.A2DP)
        Logger2.log("connectStatus: ${connectState}")
        when (connectState) {
            BluetoothA2dp.STATE_CONNECTED -> {
                callback.onConnected()
                context.unregisterReceiver(connectionStateReceiver)
                scheduler?.shutdownNow()
            }
        }
    }

    /**
     * Unregisters the receiver that run() registers on the reflection path. The status poll and
     * the connect failure path also unregister it.
     */
    private val timeoutTask: Runnable = Runnable {
        Logger2.log("A2dpConnectThread,连接超时了===")
        callback.onTimeout()
        // With the default policy of the executor made by newSingleThreadScheduledExecutor,
        // shutdown() also cancels the periodic poll, so no onConnected can follow the timeout.
        scheduler?.shutdown()
        context.unregisterReceiver(connectionStateReceiver)
    }

    fun scheduleTasks() {
        scheduler?.let {
            if (!it.isShutdown) {
                // The 15 seconds count from when connect() returns, not from when the thread
                // starts. The time-out goes in first: the first check runs at once and may shut
                // the scheduler down, which would refuse a later schedule (seen as a failure).
                it.schedule(timeoutTask, 15, TimeUnit.SECONDS);  //十五秒后关闭任务
                it.scheduleAtFixedRate(connectStatusTask, 0, 1, TimeUnit.SECONDS);  //每秒检测一次
            }
        }
    }

    override fun run() {
        if (useReflection) {
            registerReceiver()
            try {
                // Looks up createRfcommSocket(int) on the device's runtime class and calls it with
                // channel 1. If any step throws, the error is logged and the socket passed to the
                // constructor is kept.
                val method: Method = device.javaClass.getMethod("createRfcommSocket", Int::class.java)
                val tmpSocket = method.invoke(device, 1) as BluetoothSocket
                socket = tmpSocket
            } catch (e: Exception) {
                Logger2.logError("反射修改socket对象")
            }
            
            val delayMs = 500L
            
            try {
                // If the sleep is interrupted, the error is only logged and the connect still goes
                // ahead.
                Thread.sleep(delayMs)
            } catch (e: Exception) {
                Logger2.logError("Thread sleep error: ${e.message}")
            }
            
            // connect() blocks, so it runs through ThreadUtils.getIoPool() and not on this thread.
            ThreadUtils.getIoPool().execute {
                try {
                    socket?.connect()
                    scheduleTasks() // 开始调度定时任务
                } catch (e: Exception) {
                    Logger2.logError("socket connect error: ${e.message}")
                    // On a failed connect nothing is scheduled, so onConnectFailed is the only
                    // callback for this attempt, and it is called on an IO pool thread.
                    callback.onConnectFailed()
                    context.unregisterReceiver(connectionStateReceiver)
                    socket.close()
                }
            }
        }
    }

    fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        // From API 33 the receiver is registered as not exported; older versions use the call
        // without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                connectionStateReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            );
        } else {
            context.registerReceiver(connectionStateReceiver, intentFilter);
        }
    }

    /**
     * When the broadcast reports STATE_CONNECTED, it only closes the RFCOMM socket. A missing
     * extra is read as STATE_DISCONNECTED and ignored, and success is reported by the poll, not by
     * this receiver.
     */
    inner class ConnectionStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            var action = intent?.action
            action?.let {
                Logger2.log("BluetoothBrd action: ${action}")
                when (action) {
                    BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                        var connectState: Int =
                            intent!!.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothA2dp.STATE_DISCONNECTED);
                        when (connectState) {
                            BluetoothProfile.STATE_CONNECTED -> {
                                socket.close()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * onConnected and onTimeout are called on the scheduler thread and onConnectFailed on an IO
     * pool thread, never on the main thread, so implementations must switch threads before
     * touching views.
     */
    interface ConnectCallback {
        fun onConnected()
        fun onTimeout()
        fun onConnectFailed()
    }
}
