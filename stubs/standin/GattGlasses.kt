// What the two glasses stand-ins (GO2 and GO) share: a device that Robolectric's Bluetooth shadows put in range, reached over GATT.
package standin

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.lang.reflect.Proxy
import java.util.UUID

/**
 * Glasses that advertise [name] to a BLE scan and take a GATT connect to [mac]: the link, its MTU
 * and notification switches, the phone's Bluetooth, the bond and the audio sink. Each model gives
 * its services, what it does with a write and how it records a notification it sends.
 */
abstract class GattGlasses(protected val context: Context, val mac: String, val name: String) {

    companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    /** false: the glasses are off or out of range; a connect never reaches them. */
    var reachable = true

    /** The MTU of the app's first link. */
    val mtu: Int get() = links.firstOrNull()?.mtu ?: 23
    val isConnected: Boolean get() = links.isNotEmpty()
    /** The characteristics whose notifications the app switched on, on any of its links. */
    val notifying: Set<UUID> get() = links.flatMap { it.notifying }.toSet()

    protected val main = Handler(Looper.getMainLooper())
    private val adapter: BluetoothAdapter =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val device: BluetoothDevice = adapter.getRemoteDevice(mac)
    /** The app's GATT links to the glasses, oldest first (the GO app opens a second one for the microphones). */
    private val links = java.util.concurrent.CopyOnWriteArrayList<LinkCallback>()
    private var services: List<BluetoothGattService> = emptyList()

    /** The signal strength that a scan reports. */
    protected abstract val rssi: Int

    /** The GATT services, the first one the link's. */
    protected abstract fun buildServices(): List<BluetoothGattService>

    /** A write of the app reached the glasses. */
    protected abstract fun received(uuid: UUID, packet: ByteArray)

    /** A notification went out. */
    protected abstract fun recordSent(uuid: UUID, payload: ByteArray)

    /** Forgets what a link in progress had received. */
    protected abstract fun resetLink()

    /** Puts the glasses in range of the phone (whose Bluetooth this switches on). */
    protected fun putInRange() {
        Shadows.call(Shadows.of(adapter), "setState", BluetoothAdapter.STATE_ON)
        val shadowDevice = Shadows.of(device)
        Shadows.call(shadowDevice, "setName", name)
        val interceptorType = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice\$BluetoothGattConnectionInterceptor")
        val interceptor = Proxy.newProxyInstance(interceptorType.classLoader, arrayOf(interceptorType)) { proxy, method, args ->
            when (method.name) {
                "onNewGattConnection" -> onNewGattConnection(args!![0] as BluetoothGatt)
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args!![0]
                "toString" -> "${javaClass.simpleName}($mac)"
                else -> null
            }
        }
        Shadows.call(shadowDevice, "setGattConnectionInterceptor", interceptor)
        val scanner = adapter.bluetoothLeScanner
            ?: throw IllegalStateException("no BLE scanner: is the phone's Bluetooth on?")
        Shadows.call(Shadows.of(scanner), "addScanResult", ScanResult(device, advertisement(), rssi, SystemClock.elapsedRealtimeNanos()))
    }

    private fun advertisement(): ScanRecord {
        val nameBytes = name.toByteArray(Charsets.UTF_8)
        val bytes = byteArrayOf(2, 0x01, 0x06, (nameBytes.size + 1).toByte(), 0x09) + nameBytes
        return ScanRecord.parseFromBytes(bytes)
    }

    // ---- GATT ----

    private fun onNewGattConnection(newGatt: BluetoothGatt) {
        if (!reachable) {
            return
        }
        val shadowGatt = Shadows.of(newGatt)
        val services = buildServices()
        services.forEach { Shadows.call(shadowGatt, "addDiscoverableService", it) }
        services.flatMap { it.characteristics }.forEach {
            if (it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                Shadows.call(shadowGatt, "allowCharacteristicNotification", it)
            }
        }
        val link = LinkCallback(newGatt, Shadows.call(shadowGatt, "getGattCallback") as BluetoothGattCallback)
        Shadows.call(shadowGatt, "setGattCallback", link)
        main.post {
            if (links.isEmpty()) {
                resetLink()
            }
            links += link
            this.services = services
            Shadows.call(shadowGatt, "notifyConnection", mac)
        }
    }

    /** A notify characteristic with its client configuration descriptor. */
    protected fun notifyCharacteristic(uuid: UUID) =
        BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ).apply {
            addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE or BluetoothGattDescriptor.PERMISSION_READ))
        }

    /** A characteristic that takes writes with and without response. */
    protected fun writeCharacteristic(uuid: UUID) = BluetoothGattCharacteristic(
        uuid,
        BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
        BluetoothGattCharacteristic.PERMISSION_WRITE
    )

    /** One link: sits between the GATT client and the app's callback to see what the app does to the glasses. */
    private inner class LinkCallback(val gatt: BluetoothGatt, val app: BluetoothGattCallback) : BluetoothGattCallback() {
        var mtu = 23
        val notifying: MutableSet<UUID> = java.util.concurrent.CopyOnWriteArraySet()

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && links.remove(this) && links.isEmpty()) {
                resetLink()
            }
            // A disconnect that the app asks for reaches it later, from the Bluetooth stack, as
            // on a phone (the shadow would call back inside gatt.disconnect()).
            if (newState == BluetoothProfile.STATE_DISCONNECTED) main.post { app.onConnectionStateChange(gatt, status, newState) }
            else app.onConnectionStateChange(gatt, status, newState)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            this.mtu = mtu
            app.onMtuChanged(gatt, mtu, status)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            @Suppress("DEPRECATION")
            received(characteristic.uuid, characteristic.value ?: ByteArray(0))
            app.onCharacteristicWrite(gatt, characteristic, status)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            @Suppress("DEPRECATION")
            val value = descriptor.value
            if (descriptor.uuid == CCCD) {
                if (value != null && value.isNotEmpty() && value[0].toInt() != 0) {
                    notifying.add(descriptor.characteristic.uuid)
                } else {
                    notifying.remove(descriptor.characteristic.uuid)
                }
            }
            app.onDescriptorWrite(gatt, descriptor, status)
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            app.onCharacteristicRead(gatt, characteristic, value, status)

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
            app.onCharacteristicRead(gatt, characteristic, status)

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) =
            app.onCharacteristicChanged(gatt, characteristic, value)

        override fun onServiceChanged(gatt: BluetoothGatt) = app.onServiceChanged(gatt)
    }

    /**
     * Sends a notification, on each link that switched it on, once the current GATT call has
     * returned, as a device answers later.
     */
    protected fun notify(uuid: UUID, payload: ByteArray) {
        main.post {
            val ch = services.firstNotNullOfOrNull { it.getCharacteristic(uuid) } ?: return@post
            for (link in links.filter { uuid in it.notifying }) {
                check(payload.size <= link.mtu - 3) { "a notification of ${payload.size} bytes does not fit the MTU ${link.mtu}" }
                recordSent(uuid, payload)
                @Suppress("DEPRECATION")
                ch.value = payload
                link.app.onCharacteristicChanged(link.gatt, ch, payload)
            }
        }
    }

    /** The glasses drop their links by themselves (switched off, out of range). */
    fun dropLink() {
        links.forEach { Shadows.call(Shadows.of(it.gatt), "notifyDisconnection", mac) }
    }

    /**
     * The phone's Bluetooth switched off or on, as the system does it: an open link to the
     * glasses drops, the adapter's state changes and ACTION_STATE_CHANGED is broadcast.
     */
    fun phoneBluetooth(on: Boolean) {
        if (!on) {
            dropLink()
        }
        val state = if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF
        Shadows.call(Shadows.of(adapter), "setState", state)
        context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
    }

    /** The glasses are paired with the phone (for their audio), as after a classic bond. */
    fun bond() {
        val shadowDevice = Shadows.of(device)
        Shadows.call(shadowDevice, "setCreatedBond", true)
        Shadows.call(shadowDevice, "setBondState", BluetoothDevice.BOND_BONDED)
        Shadows.call(Shadows.of(adapter), "setBondedDevices", setOf(device))
    }

    val bondState: Int get() = device.bondState

    /**
     * The glasses' audio sink: the phone's A2DP profile knows them (not yet connected) and, once
     * asked, the audio link comes up.
     */
    fun offerAudio() {
        val a2dpType = Class.forName("android.bluetooth.BluetoothA2dp")
        val a2dp = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("newInstanceOf", Class::class.java)
            .invoke(null, a2dpType)!!
        Shadows.call(Shadows.of(a2dp), "addDevice", device, BluetoothProfile.STATE_DISCONNECTED)
        val shadowAdapter = Shadows.of(adapter)
        Shadows.call(shadowAdapter, "setProfileProxy", BluetoothProfile.A2DP, a2dp)
        Shadows.call(shadowAdapter, "setProfileConnectionState", BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED)
    }

    val remoteDevice: BluetoothDevice get() = device

    /** Robolectric's shadows, reached by name: the stand-in is built with the app, the shadows with the tests. */
    private object Shadows {
        private val extract by lazy {
            Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Any::class.java)
        }

        fun of(target: Any): Any = extract.invoke(null, target)!!

        fun call(shadow: Any, method: String, vararg args: Any?): Any? {
            val candidates = shadow.javaClass.methods.filter { it.name == method && it.parameterCount == args.size }
            val chosen = candidates.firstOrNull { m ->
                m.parameterTypes.withIndex().all { (i, t) -> args[i] == null || box(t).isInstance(args[i]) }
            } ?: throw NoSuchMethodException("${shadow.javaClass.name}.$method")
            return chosen.invoke(shadow, *args)
        }

        private fun box(type: Class<*>): Class<*> = when (type) {
            Int::class.javaPrimitiveType -> Int::class.javaObjectType
            Boolean::class.javaPrimitiveType -> Boolean::class.javaObjectType
            Long::class.javaPrimitiveType -> Long::class.javaObjectType
            else -> type
        }
    }
}
