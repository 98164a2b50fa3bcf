/*
 * Keeps one process-wide instance holding a weak reference to the application context, which it
 * uses to reach the system Bluetooth adapter and to ask the user to turn Bluetooth on. init must
 * run before getBluetoothAdapter or requestEnableBluetooth, since both dereference the stored
 * context with !!.
 */
package com.lorlania.inmolife.module_base.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import java.lang.ref.WeakReference

class BluetoothHelper private constructor() {
    companion object BluetoothHelperProvider {
        @Volatile
        private  var instance: BluetoothHelper? = null

        fun getInstance(): BluetoothHelper {
            // Double-checked locking on the volatile field: the outer read skips the lock once an
            // instance exists, and the inner read stops two threads that both saw null from each
            // creating one.
            return instance ?: synchronized(this) {
                instance ?: BluetoothHelper().also {
                    instance = it
                }
            }
        }
    }
    private var contextRef: WeakReference<Context>? = null

    fun getBluetoothAdapter(): BluetoothAdapter {
        val bluetoothManager = contextRef?.get()!!.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        return bluetoothManager.adapter
    }
    fun init(context: Context) {
        contextRef = WeakReference(context.applicationContext)
    }

    // 请求开启蓝牙
    fun requestEnableBluetooth() {
        // 检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and above the method returns silently if any of the three Bluetooth
            // runtime permissions is missing; on older versions no check runs.
            if (ContextCompat.checkSelfPermission(contextRef?.get()!!, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(contextRef?.get()!!, android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(contextRef?.get()!!, android.Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
                return
            }
        }

        // 检查蓝牙是否开启
        if (!getBluetoothAdapter().isEnabled) {
            // 蓝牙未开启，请求用户开启
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            try {
                // Any exception from starting the request screen is printed and swallowed, so the
                // caller learns neither of failure nor of the user's choice.
                ActivityUtils.startActivity(enableBtIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
