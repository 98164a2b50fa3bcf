// Stand-in of the GO2 glasses (a device that can't be had here): it advertises to a BLE scan and answers the app's JSON protocol over GATT through Robolectric's Bluetooth shadows.
package standin

import android.bluetooth.BluetoothGattService
import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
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
    context: Context,
    mac: String = "DC:0D:30:6A:21:5E",
    name: String = "Passion Vision 1.0",
) : GattGlasses(context, mac, name) {

    companion object {
        val SERVICE: UUID = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb")
        val TRANSLATION_NOTIFY: UUID = UUID.fromString("0000ffe6-0000-1000-8000-00805f9b34fb")
        val PROTOCOL_NOTIFY: UUID = UUID.fromString("0000ffe7-0000-1000-8000-00805f9b34fb")
        val COMMAND_WRITE: UUID = UUID.fromString("0000ffe8-0000-1000-8000-00805f9b34fb")
        val FILE_WRITE: UUID = UUID.fromString("0000ffea-0000-1000-8000-00805f9b34fb")
        private const val PROTOCOL_VERSION = "0.0.15"
        private const val PROMPT_CHUNK = 400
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
    /** Networks a Wi-Fi scan finds: ssid, capabilities, level, frequency, saved, password (null:
     * open). A join succeeds with the network's password, or with none for an open or saved one. */
    var networks = listOf(
        Network("Office-5G", "[WPA2-PSK-CCMP][ESS]", -48, 5180, true, "office-pass"),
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

    data class Network(val ssid: String, val capabilities: String, val level: Int, val frequency: Int, val saved: Boolean,
                       val password: String? = null)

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
        putInRange()
        return this
    }

    override val rssi = -52

    override fun buildServices(): List<BluetoothGattService> {
        val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        listOf(TRANSLATION_NOTIFY, PROTOCOL_NOTIFY).forEach { service.addCharacteristic(notifyCharacteristic(it)) }
        listOf(COMMAND_WRITE, FILE_WRITE).forEach { service.addCharacteristic(writeCharacteristic(it)) }
        return listOf(service)
    }

    override fun resetLink() {
        commandBuffer.reset()
        promptSync = null
    }

    override fun recordSent(uuid: UUID, payload: ByteArray) {
        sent.add(uuid to payload)
    }

    // ---- receiving ----

    override fun received(uuid: UUID, packet: ByteArray) {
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
                val name = body.get("name").asString
                val password = body.get("pwd")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
                val network = networks.firstOrNull { it.ssid == name }
                val joins = network != null &&
                    (network.password == null || network.password == password || (network.saved && password.isEmpty()))
                if (joins) {
                    wifiName = name
                    // On the wire 1 is "connected" (0 not connected, anything else connecting).
                    wifiState = 1
                }
                // A refused join is state 0 with reason 1 (configuring failed); the glasses stay as they were.
                send("net_stat_uplo", JsonObject().apply {
                    addProperty("name", name)
                    addProperty("state", if (joins) 1 else 0)
                    addProperty("reason", if (joins) 0 else 1)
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
                ringState = 0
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
                speakerState = 0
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

    private fun strings(values: List<String>) = JsonArray().apply { values.forEach { add(it) } }
    private fun ints(values: List<Int>) = JsonArray().apply { values.forEach { add(it) } }
}
