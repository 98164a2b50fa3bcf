// Stand-in of the glasses chip vendor's BLE OTA SDK (not served by any registry): the link part. A second GATT link to the glasses on the OTA service that BleConnectionFactory.configure names, with notifications of the read characteristic on; what the app calls and no more.
package bluz

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

/**
 * One OTA link. connect() opens GATT to the device, finds the OTA service, switches on
 * notifications of its read characteristic and then reports onConnected; a drop reports
 * onDisconnected (no reconnect while auto-reconnect is off). The link's channel writes one packet
 * at a time on the write characteristic and hands each notification to its receiver.
 */
@SuppressLint("MissingPermission")
class BleConnection internal constructor(
    private val context: Context,
    private val service: UUID,
    private val readCharacteristic: UUID,
    private val writeCharacteristic: UUID,
) {
    interface ConnectCallback {
        fun onConnected(device: BluetoothDevice?)
        fun onDisconnected(device: BluetoothDevice?)
    }

    /** The data path of a connected link, as the OTA session uses it. */
    inner class Channel internal constructor() {
        /** Gets each notification of the read characteristic. */
        var receiver: ((ByteArray) -> Unit)? = null
        /** Told when a packet has been written; the next one may follow. */
        var written: ((Boolean) -> Unit)? = null

        /** Writes one packet (at most MTU - 3 bytes); false when the link can't take it now. */
        fun write(packet: ByteArray): Boolean {
            val gatt = gatt ?: return false
            val ch = gatt.getService(service)?.getCharacteristic(writeCharacteristic) ?: return false
            return gatt.writeCharacteristic(ch, packet, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothGatt.GATT_SUCCESS
        }

        /** The most a packet may carry on this link. */
        val payloadSize: Int get() = mtu - 3
    }

    private val main = Handler(Looper.getMainLooper())
    private var callback: ConnectCallback? = null
    private var autoReconnect = true
    private var gatt: BluetoothGatt? = null
    private var device: BluetoothDevice? = null
    private var mtu = 23
    private var connected = false
    private val channel = Channel()

    fun setAutoReconnect(enabled: Boolean) {
        autoReconnect = enabled
    }

    fun setConnectCallback(callback: ConnectCallback) {
        this.callback = callback
    }

    fun getChannel(): Channel = channel

    fun connect(device: BluetoothDevice) {
        this.device = device
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
    }

    /** Closes the link; no callback follows. */
    fun release() {
        callback = null
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        connected = false
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                val wasUp = connected
                connected = false
                if (autoReconnect && wasUp) {
                    main.post { device?.let { connect(it) } }
                } else {
                    main.post { callback?.onDisconnected(gatt.device) }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val ch = gatt.getService(service)?.getCharacteristic(readCharacteristic)
            val cccd = ch?.getDescriptor(CCCD)
            if (status != BluetoothGatt.GATT_SUCCESS || ch == null || cccd == null || !gatt.setCharacteristicNotification(ch, true)) {
                gatt.disconnect()
                return
            }
            gatt.writeDescriptor(cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect()
                return
            }
            connected = true
            main.post { callback?.onConnected(gatt.device) }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) this@BleConnection.mtu = mtu
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            main.post { channel.written?.invoke(status == BluetoothGatt.GATT_SUCCESS) }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            if (characteristic.uuid == readCharacteristic) {
                val copy = value.copyOf()
                main.post { channel.receiver?.invoke(copy) }
            }
        }
    }

    private companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
