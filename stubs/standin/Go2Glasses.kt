// Stand-in of the GO2 glasses (a device that can't be had here): it advertises to a BLE scan and answers the app's JSON protocol over GATT through Robolectric's Bluetooth shadows.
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
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The GO2 glasses as the app meets them: named "Passion Vision 1.0", service fff3 with the
 * protocol notify characteristic ffe7, the translation-text notify characteristic ffe6, the
 * command write characteristic ffe8 and the file-stream write characteristic ffea.
 *
 * Commands arrive on ffe8 as JSON frames, cut by the app into small packets; the glasses put the
 * packets together, answer with "ack_<type>" and, where the protocol has one, the reply message
 * (auth_uplo, glas_info_uplo, trans_offline_list, trans_display_mode_list_resp, trans_state_uplo /
 * trans_state_op, net_scan_item, net_stat_uplo, ring_* and spk_* reports, prompt_sync_* reports).
 * Replies go out on ffe7 one message a notification, after the write that caused them.
 *
 * install() puts the glasses in range: the phone's Bluetooth is switched on, a scan finds them and
 * a GATT connect to their address reaches them.
 */
class Go2Glasses(
    private val context: Context,
    val mac: String = "DC:0D:30:6A:21:5E",
    val name: String = "Passion Vision 1.0",
) {

    companion object {
        val SERVICE: UUID = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb")
        val TRANSLATION_NOTIFY: UUID = UUID.fromString("0000ffe6-0000-1000-8000-00805f9b34fb")
        val PROTOCOL_NOTIFY: UUID = UUID.fromString("0000ffe7-0000-1000-8000-00805f9b34fb")
        val COMMAND_WRITE: UUID = UUID.fromString("0000ffe8-0000-1000-8000-00805f9b34fb")
        val FILE_WRITE: UUID = UUID.fromString("0000ffea-0000-1000-8000-00805f9b34fb")
        private val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private const val PROTOCOL_VERSION = "0.0.15"
        private const val PROMPT_CHUNK = 400

        private fun adapter(context: Context): BluetoothAdapter =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }

    // ---- the glasses' own state, reported in glas_info_uplo and the other uploads ----
    var sn = "G2SN20240001"
    var firmwareVersion = "V1.1.6"
    var firmwarePlatform = "B"
    var protocolVersion = PROTOCOL_VERSION
    var battery = 87
    var brightness = 30
    var volume = 30
    var language = "en"
    var wifiName = "Office-5G"
    var wifiState = 2
    var ringName = "Ring One"
    var ringMac = "AA:BB:CC:00:11:22"
    var ringSn = "RSN001"
    var ringFirmware = "R1.0.2"
    var ringBattery = 64
    var ringState = 4
    var speakerName = "Speaker One"
    var speakerMac = "AA:BB:CC:33:44:55"
    var speakerBattery = 50
    var speakerState = 4
    var offlineLanguages = listOf("zh-CN", "en-US")
    var displayModes = listOf(0, 1, 2, 3)
    var offlineDisplayModes = listOf(0, 1)
    /** Networks a Wi-Fi scan finds: ssid, capabilities, level, frequency, saved. */
    var networks = listOf(
        Network("Office-5G", "[WPA2-PSK-CCMP][ESS]", -48, 5180, true),
        Network("Guest", "[ESS]", -70, 2437, false),
    )
    /** A ring next to the glasses, (name, mac): conn_ring finds and pairs it (search running, ring
     * connecting, then connected) instead of finding none. */
    var nearbyRing: Pair<String, String>? = null
    /** A speaker in pairing mode next to the glasses, (name, mac): fin_spk lists it and conn_spk
     * pairs it (speaker connecting, then connected) instead of answering "not connected". */
    var nearbySpeaker: Pair<String, String>? = null
    var translationMode = 0
    var translationState = 2
    var translationRole = 0

    /** false: the authentication request gets no answer at all. */
    var answersAuth = true
    /** The answer's "auth" flag. */
    var grantsAuth = true
    /** false: the glasses are off or out of range; a connect never reaches them. */
    var reachable = true

    data class Network(val ssid: String, val capabilities: String, val level: Int, val frequency: Int, val saved: Boolean)

    // ---- what the glasses received ----
    /** Every complete command frame received on ffe8, in order. */
    val commands = CopyOnWriteArrayList<JsonObject>()
    /** Every packet written to the command characteristic, as written. */
    val packets = CopyOnWriteArrayList<ByteArray>()
    /** Bytes written to the file-stream characteristic. */
    val fileStream = ByteArrayOutputStream()
    /** The last prompt script put together from the synced chunks. */
    var promptText: String? = null
        private set
    /** The app id the last authentication request carried. */
    var authAppId: String? = null
        private set
    /** Notifications the glasses sent: characteristic and payload. */
    val sent = CopyOnWriteArrayList<Pair<UUID, ByteArray>>()

    var mtu = 23
        private set
    val isConnected: Boolean get() = gatt != null
    val notifying: Set<UUID> get() = enabledNotifications.toSet()

    private val main = Handler(Looper.getMainLooper())
    private val device: BluetoothDevice = adapter(context).getRemoteDevice(mac)
    private var gatt: BluetoothGatt? = null
    private var appCallback: BluetoothGattCallback? = null
    private var service: BluetoothGattService? = null
    private val enabledNotifications = mutableSetOf<UUID>()
    private val commandBuffer = ByteArrayOutputStream()
    private var promptSync: PromptSync? = null
    private var inFrame = false

    private class PromptSync(val id: String, val total: Int, val size: Int) {
        val content = ByteArrayOutputStream()
        var received = 0
        fun nextChunkSize(): Int = 2 + minOf(PROMPT_CHUNK, size - received * PROMPT_CHUNK)
    }

    /** Puts the glasses in range of the phone (whose Bluetooth this switches on). */
    fun install(): Go2Glasses {
        Shadows.call(Shadows.of(adapter(context)), "setState", BluetoothAdapter.STATE_ON)
        val shadowDevice = Shadows.of(device)
        Shadows.call(shadowDevice, "setName", name)
        val interceptorType = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice\$BluetoothGattConnectionInterceptor")
        val interceptor = Proxy.newProxyInstance(interceptorType.classLoader, arrayOf(interceptorType)) { proxy, method, args ->
            when (method.name) {
                "onNewGattConnection" -> onNewGattConnection(args!![0] as BluetoothGatt)
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args!![0]
                "toString" -> "Go2Glasses($mac)"
                else -> null
            }
        }
        Shadows.call(shadowDevice, "setGattConnectionInterceptor", interceptor)
        val scanner = adapter(context).bluetoothLeScanner
            ?: throw IllegalStateException("no BLE scanner: is the phone's Bluetooth on?")
        Shadows.call(Shadows.of(scanner), "addScanResult", ScanResult(device, advertisement(), -52, SystemClock.elapsedRealtimeNanos()))
        return this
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
        val service = buildService()
        Shadows.call(shadowGatt, "addDiscoverableService", service)
        service.characteristics.forEach {
            if (it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                Shadows.call(shadowGatt, "allowCharacteristicNotification", it)
            }
        }
        val app = Shadows.call(shadowGatt, "getGattCallback") as BluetoothGattCallback
        Shadows.call(shadowGatt, "setGattCallback", LinkCallback(app))
        main.post {
            gatt = newGatt
            appCallback = app
            this.service = service
            mtu = 23
            enabledNotifications.clear()
            commandBuffer.reset()
            promptSync = null
            Shadows.call(shadowGatt, "notifyConnection", mac)
        }
    }

    private fun buildService(): BluetoothGattService {
        val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        listOf(TRANSLATION_NOTIFY, PROTOCOL_NOTIFY).forEach { uuid ->
            val ch = BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
            ch.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE or BluetoothGattDescriptor.PERMISSION_READ))
            service.addCharacteristic(ch)
        }
        listOf(COMMAND_WRITE, FILE_WRITE).forEach { uuid ->
            service.addCharacteristic(
                BluetoothGattCharacteristic(
                    uuid,
                    BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE
                )
            )
        }
        return service
    }

    /** Sits between the GATT client and the app's callback to see what the app does to the glasses. */
    private inner class LinkCallback(private val app: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == this@Go2Glasses.gatt) {
                linkDown()
            }
            app.onConnectionStateChange(gatt, status, newState)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            this@Go2Glasses.mtu = mtu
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
                    enabledNotifications.add(descriptor.characteristic.uuid)
                } else {
                    enabledNotifications.remove(descriptor.characteristic.uuid)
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

    private fun linkDown() {
        gatt = null
        appCallback = null
        enabledNotifications.clear()
        commandBuffer.reset()
        promptSync = null
    }

    /** The glasses drop the link by themselves (switched off, out of range). */
    fun dropLink() {
        val current = gatt ?: return
        Shadows.call(Shadows.of(current), "notifyDisconnection", mac)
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
        Shadows.call(Shadows.of(adapter(context)), "setState", state)
        context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
    }

    /** The glasses are paired with the phone (for their audio), as after a classic bond. */
    fun bond() {
        val shadowDevice = Shadows.of(device)
        Shadows.call(shadowDevice, "setCreatedBond", true)
        Shadows.call(shadowDevice, "setBondState", BluetoothDevice.BOND_BONDED)
        Shadows.call(Shadows.of(adapter(context)), "setBondedDevices", setOf(device))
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
        val shadowAdapter = Shadows.of(adapter(context))
        Shadows.call(shadowAdapter, "setProfileProxy", BluetoothProfile.A2DP, a2dp)
        Shadows.call(shadowAdapter, "setProfileConnectionState", BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED)
    }

    val remoteDevice: BluetoothDevice get() = device

    // ---- receiving ----

    private fun received(uuid: UUID, packet: ByteArray) {
        check(packet.size <= mtu - 3) { "a write of ${packet.size} bytes does not fit the MTU $mtu" }
        when (uuid) {
            FILE_WRITE -> fileStream.write(packet)
            COMMAND_WRITE -> {
                packets.add(packet)
                receiveCommandBytes(packet)
            }
        }
    }

    private fun receiveCommandBytes(packet: ByteArray) {
        for (b in packet) {
            val sync = promptSync
            // During a prompt sync a '{' on an empty buffer starts a command frame (one the app sends
            // between chunks), whose bytes then stay on the frame path until the frame is complete.
            if (sync != null && !inFrame && !(commandBuffer.size() == 0 && b == '{'.code.toByte())) {
                commandBuffer.write(b.toInt())
                if (commandBuffer.size() == sync.nextChunkSize()) {
                    promptChunk(sync, commandBuffer.toByteArray())
                    commandBuffer.reset()
                }
                continue
            }
            commandBuffer.write(b.toInt())
            inFrame = true
            if (isCompleteJson(commandBuffer.toByteArray())) {
                inFrame = false
                val text = commandBuffer.toString(Charsets.UTF_8.name())
                commandBuffer.reset()
                command(JsonParser.parseString(text).asJsonObject)
            }
        }
    }

    /** A JSON object is complete when its braces, outside string literals, balance. */
    private fun isCompleteJson(bytes: ByteArray): Boolean {
        if (bytes.isEmpty() || bytes[0] != '{'.code.toByte()) return false
        var depth = 0
        var inString = false
        var escaped = false
        for (b in bytes) {
            val c = b.toInt().toChar()
            if (inString) {
                when {
                    escaped -> escaped = false
                    c == '\\' -> escaped = true
                    c == '"' -> inString = false
                }
                continue
            }
            when (c) {
                '"' -> inString = true
                '{' -> depth++
                '}' -> depth--
            }
        }
        return depth == 0 && !inString
    }

    private fun command(frame: JsonObject) {
        commands.add(frame)
        val type = frame.get("type").asString
        val body = frame.getAsJsonObject("body") ?: JsonObject()
        when (type) {
            "auth" -> {
                authAppId = body.get("appid")?.asString
                if (answersAuth) {
                    send("auth_uplo", JsonObject().apply {
                        addProperty("glas_mac", mac)
                        addProperty("auth", grantsAuth)
                        addProperty("auth_mac", authAppId)
                    })
                }
                return
            }
            "glas_stat_req" -> {
                ack(type)
                sendInfo()
            }
            "trans_offline_lang" -> {
                ack(type)
                send("trans_offline_list", JsonObject().apply { add("lang", strings(offlineLanguages)) })
            }
            "trans_display_mode_list_req" -> {
                ack(type)
                send("trans_display_mode_list_resp", JsonObject().apply {
                    add("mode", ints(displayModes))
                    add("offli_mode", ints(offlineDisplayModes))
                })
            }
            "trans_state_req" -> {
                ack(type)
                sendTranslationStatus()
            }
            "trans_set_state" -> {
                ack(type)
                translationMode = body.get("mode").asInt
                translationState = body.get("state").asInt
                send("trans_state_op", JsonObject().apply {
                    addProperty("mode", translationMode)
                    addProperty("state", translationState)
                    addProperty("ret", 0)
                })
                sendTranslationStatus()
            }
            "set_bri" -> {
                brightness = body.get("val").asInt
                ack(type)
            }
            "set_vol" -> {
                volume = body.get("val").asInt
                ack(type)
            }
            "lang" -> {
                language = body.get("name").asString
                ack(type)
            }
            "net_scan" -> {
                ack(type)
                if (body.get("start")?.asBoolean == true) {
                    networks.forEach { n ->
                        send("net_scan_item", JsonObject().apply {
                            addProperty("ssid", n.ssid)
                            addProperty("capabilities", n.capabilities)
                            addProperty("level", n.level)
                            addProperty("frequency", n.frequency)
                            addProperty("saved", n.saved)
                        })
                    }
                }
            }
            "net" -> {
                ack(type)
                wifiName = body.get("name").asString
                // On the wire 1 is "connected" (0 not connected, anything else connecting).
                wifiState = 1
                send("net_stat_uplo", JsonObject().apply {
                    addProperty("name", wifiName)
                    addProperty("state", wifiState)
                    addProperty("reason", 0)
                })
            }
            "conn_ring" -> {
                ack(type)
                val ring = nearbyRing
                if (ring != null) {
                    send("ring_seac_stat_uplo", JsonObject().apply { addProperty("stat", 0) })
                    ringName = ring.first
                    ringMac = ring.second
                    ringState = 2
                    sendRingState()
                    ringState = 1
                    sendRingState()
                    return
                }
                send("ring_seac_stat_uplo", JsonObject().apply { addProperty("stat", 1) })
                ringState = 0
                sendRingState()
            }
            "discon_ring" -> {
                ack(type)
                ringState = 1
                sendRingState()
            }
            "rm_ring" -> {
                ack(type)
                ringState = 4
                sendRingState()
            }
            "fin_spk" -> {
                ack(type)
                if (body.get("fin_stat")?.asBoolean == true) {
                    val (foundName, foundMac) = nearbySpeaker ?: (speakerName to speakerMac)
                    send("spk_seac_stat_uplo", JsonObject().apply { addProperty("stat", 1) })
                    send("spk_searinfo_uplo", JsonObject().apply {
                        addProperty("name", foundName)
                        addProperty("mac", foundMac)
                        addProperty("state", 0)
                    })
                }
            }
            "conn_spk" -> {
                ack(type)
                val speaker = nearbySpeaker
                if (speaker != null && body.get("mac")?.asString == speaker.second) {
                    speakerName = speaker.first
                    speakerMac = speaker.second
                    speakerState = 2
                    sendSpeakerState()
                    speakerState = 1
                    sendSpeakerState()
                    return
                }
                speakerState = 0
                sendSpeakerState()
            }
            "discon_spk" -> {
                ack(type)
                speakerState = 1
                sendSpeakerState()
            }
            "rm_spk" -> {
                ack(type)
                speakerState = 4
                sendSpeakerState()
            }
            "prompt_syncfile_req" -> {
                ack(type)
                promptSync = PromptSync(body.get("id").asString, body.get("total").asInt, body.get("size").asInt)
                send("prompt_sync_ready_uplo", JsonObject().apply { addProperty("stat", 0) })
            }
            "prompt_syncfile_cancel" -> {
                promptSync = null
                ack(type)
            }
            else -> ack(type)
        }
    }

    private fun promptChunk(sync: PromptSync, chunk: ByteArray) {
        val index = ((chunk[0].toInt() and 0xFF) shl 8) or (chunk[1].toInt() and 0xFF)
        check(index == sync.received + 1) { "prompt chunk $index arrived, ${sync.received + 1} expected" }
        sync.content.write(chunk, 2, chunk.size - 2)
        sync.received++
        if (sync.received == sync.total) {
            promptText = sync.content.toString(Charsets.UTF_8.name())
            promptSync = null
            send("prompt_sync_stat_uplo", JsonObject().apply {
                addProperty("stat", 1)
                addProperty("progress", sync.received)
            })
        } else {
            send("prompt_sync_stat_uplo", JsonObject().apply {
                addProperty("stat", 2)
                addProperty("progress", sync.received)
            })
        }
    }

    // ---- sending ----

    fun sendInfo() {
        send("glas_info_uplo", JsonObject().apply {
            addProperty("name", name)
            addProperty("ring", ringName)
            addProperty("spk", speakerName)
            addProperty("spk_mac", speakerMac)
            addProperty("spk_bat", speakerBattery)
            addProperty("sn", sn)
            addProperty("ring_sn", ringSn)
            addProperty("mac", mac)
            addProperty("ring_mac", ringMac)
            addProperty("firm_ver", firmwareVersion)
            addProperty("firm_platform", firmwarePlatform)
            addProperty("ring_firm_ver", ringFirmware)
            addProperty("bri", brightness)
            addProperty("vol", volume)
            addProperty("lan", language)
            addProperty("last_wifi", wifiName)
            addProperty("wifi_stat", wifiState)
            addProperty("protocol", protocolVersion)
            addProperty("bat", battery)
            addProperty("ring_bat", ringBattery)
            addProperty("ring_stat", ringState)
            addProperty("spk_stat", speakerState)
        })
    }

    /** The battery level changed: glas_bat_uplo. */
    fun reportBattery(level: Int) {
        battery = level
        send("glas_bat_uplo", JsonObject().apply { addProperty("bat", level) })
    }

    /** The translation state changed on the glasses (their own button): trans_state_uplo. */
    fun reportTranslationStatus(mode: Int, state: Int, role: Int = translationRole) {
        translationMode = mode
        translationState = state
        translationRole = role
        sendTranslationStatus()
    }

    /** Recognised or translated text, as the glasses stream it on ffe6. */
    fun sendTranslationText(text: String) {
        notify(TRANSLATION_NOTIFY, text.toByteArray(Charsets.UTF_8))
    }

    private fun sendTranslationStatus() {
        send("trans_state_uplo", JsonObject().apply {
            addProperty("mode", translationMode)
            addProperty("state", translationState)
            addProperty("role", translationRole)
        })
    }

    private fun sendRingState() {
        send("ring_stat_uplo", JsonObject().apply {
            addProperty("name", ringName)
            addProperty("stat", ringState)
            addProperty("mac", ringMac)
            addProperty("sn", ringSn)
        })
    }

    private fun sendSpeakerState() {
        send("spk_stat_uplo", JsonObject().apply {
            addProperty("name", speakerName)
            addProperty("stat", speakerState)
            addProperty("mac", speakerMac)
        })
    }

    fun ack(type: String, info: String = "suc") {
        val frame = JsonObject().apply {
            addProperty("version", PROTOCOL_VERSION)
            addProperty("type", "ack_$type")
            addProperty("terminal", "glasses")
            addProperty("info", info)
        }
        notify(PROTOCOL_NOTIFY, frame.toString().toByteArray(Charsets.UTF_8))
    }

    /** One protocol message from the glasses on ffe7. */
    fun send(type: String, body: JsonObject) {
        val frame = JsonObject().apply {
            addProperty("version", PROTOCOL_VERSION)
            addProperty("type", type)
            addProperty("terminal", "glasses")
            add("body", body)
        }
        notify(PROTOCOL_NOTIFY, frame.toString().toByteArray(Charsets.UTF_8))
    }

    /** Sends a notification once the current GATT call has returned, as a device answers later. */
    private fun notify(uuid: UUID, payload: ByteArray) {
        main.post {
            val current = gatt ?: return@post
            val callback = appCallback ?: return@post
            if (uuid !in enabledNotifications) return@post
            check(payload.size <= mtu - 3) { "a notification of ${payload.size} bytes does not fit the MTU $mtu" }
            val ch = service?.getCharacteristic(uuid) ?: return@post
            sent.add(uuid to payload)
            callback.onCharacteristicChanged(current, ch, payload)
        }
    }

    private fun strings(values: List<String>) = JsonArray().apply { values.forEach { add(it) } }
    private fun ints(values: List<Int>) = JsonArray().apply { values.forEach { add(it) } }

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
