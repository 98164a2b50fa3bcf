// Stand-in of the GO glasses (a device that can't be had here): it advertises to a BLE scan under the GO device name and answers the app's binary frame protocol over GATT through Robolectric's Bluetooth shadows.
package standin

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import io.github.jaredmdobson.OpusApplication
import io.github.jaredmdobson.OpusEncoder
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The GO glasses as the app meets them: named "ACME NOVA", service fff0 with the notify
 * characteristic fff1 and the write characteristic fff2, and the Device Information service 180a
 * (model number 2a24, manufacturer name 2a29).
 *
 * Frames are binary, both ways: an 8-byte header (L1: marker 5F, flags 01, length of L2, CRC-16
 * CCITT-FALSE of L2, sequence id), then L2: channel, B0, command, and, when the command carries
 * data, a 2-byte length and the data. The app writes on fff2 in packets of at most 20 bytes; the
 * glasses put them together by the header's length, check marker and CRC, and keep each frame.
 * They answer on fff1, channel 04, once the app has enabled notifications:
 * - state queries (channel 04) with the value under the same command: battery 01, brightness 03,
 *   language 06, version 07 (text), wear detection 13, notification time 14, translate-page
 *   switch 16, heartbeat 1E, step count 20 (text);
 * - the bind (channel 03, command 01, the phone-side MAC) with their binding info 05: their MAC
 *   (6 bytes) and serial number (text);
 * - the translate mode set (channel 02, command 1D) with the mode they now run (0F).
 * Other commands (channel 02) are kept, and the settings among them (brightness 08, notification
 * time 1F, time and weather 07) change what the glasses report or show.
 *
 * The microphones, switched on and off by the app (channel 02, command 27: 01 on, 02 off), send
 * what the wearer says (speak) on the notify characteristic ffe1 of service ffe0, usually over a
 * second link: 16 kHz mono in 20 ms Opus frames, each with an 8-byte header (payload length, 4
 * bytes big-endian, then 4 bytes unused), cut into 20-byte notifications.
 *
 * Their firmware is updated over the OTA service e49a25f8 (notify e49a28e1, write e49a25e0), on
 * a link of its own: the app announces an image (01, size and CRC-32, both 4 bytes big-endian),
 * which they accept (81 00) unless acceptsUpdate is false (81 01); then writes it in pieces (02,
 * offset, data) and asks them to apply it (03), which they do when size and CRC match (83 00,
 * else 83 02): the image is flashed and its version (after the magic "GOFW", a length byte and
 * the text) becomes theirs. 04 cancels.
 *
 * install() puts the glasses in range: the phone's Bluetooth is switched on, a scan finds them and
 * a GATT connect to their address reaches them.
 */
class GoGlasses(
    context: Context,
    mac: String = "C4:7F:0E:5A:21:3B",
    name: String = "ACME NOVA",
) : GattGlasses(context, mac, name) {

    companion object {
        val SERVICE: UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
        val NOTIFY: UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")
        val WRITE: UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")
        val DEVICE_INFO: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
        val MODEL_NUMBER: UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb")
        val MANUFACTURER: UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb")
        val MIC_SERVICE: UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")
        val MIC_NOTIFY: UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")
        val OTA_SERVICE: UUID = UUID.fromString("e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1")
        val OTA_NOTIFY: UUID = UUID.fromString("e49a28e1-f69a-11e8-8eb2-f2801f1b9fd1")
        val OTA_WRITE: UUID = UUID.fromString("e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1")

        /** A firmware image as the glasses take it: "GOFW", the version's length and text, then the code. */
        fun firmwareImage(version: String, codeSize: Int = 4096): ByteArray {
            val text = version.toByteArray(Charsets.UTF_8)
            return "GOFW".toByteArray() + byteArrayOf(text.size.toByte()) + text + ByteArray(codeSize) { (it * 31 + 7).toByte() }
        }

        const val CHANNEL_COMMAND = 0x02
        const val CHANNEL_BIND = 0x03
        const val CHANNEL_STATE = 0x04

        /** CRC-16/CCITT-FALSE: polynomial 1021, start FFFF, no reflection, no final xor. */
        fun crc16(data: ByteArray): Int {
            var crc = 0xFFFF
            for (b in data) {
                crc = crc xor ((b.toInt() and 0xFF) shl 8)
                repeat(8) {
                    crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
                }
                crc = crc and 0xFFFF
            }
            return crc
        }
    }

    // ---- the glasses' own state, reported on request ----
    var sn = "GOSN20240001"
    var firmwareVersion = "V2.3.1"
    var modelNumber = "GO-A1"
    var manufacturer = "Acme Optics"
    var battery = 76
    var brightness = 8
    var language = 1
    var worn = true
    var notifyStayTime = 5
    var translatePageSwitch = true
    var steps = "4521"
    /** The translate mode the glasses run, 1..4 (voice, conversation, speech to text, media). */
    var translateMode = 1

    /** Whether the app has switched the microphones on. */
    @Volatile var micOn = false
        private set

    /** false: state queries get no answer. */
    var answersQueries = true

    /** false: the glasses refuse a firmware update (too little battery on their side, say). */
    var acceptsUpdate = true
    /** Set: the glasses go out of range once that many bytes of an update have arrived. */
    var dropLinkDuringUpdateAt: Int? = null
    /** The image flashed by the last update, or null. */
    var flashedImage: ByteArray? = null
        private set
    private var otaImage: ByteArrayOutputStream? = null
    private var otaSize = 0
    private var otaCrc = 0

    /** One frame the app wrote, taken apart. data is null when the command carries none. */
    class Frame(val channel: Int, val command: Int, val data: ByteArray?, val sequence: Int) {
        override fun toString() = "Frame(%02X %02X %s #%d)".format(channel, command,
            data?.joinToString(" ") { "%02X".format(it) } ?: "-", sequence)
    }

    /** Time and weather as the glasses got them (channel 02, command 07). */
    class TimeWeather(val year: Int, val month: Int, val day: Int, val weekday: Int, val hour: Int,
                      val minute: Int, val second: Int, val hours24: Boolean, val weatherIcon: Int, val temperature: Int)

    // ---- what the glasses received and sent ----
    /** Every complete, valid frame received on fff2, in order. */
    val frames = CopyOnWriteArrayList<Frame>()
    /** Every packet written to fff2, as written. */
    val packets = CopyOnWriteArrayList<ByteArray>()
    /** Byte runs that were not a valid frame (bad marker, length or CRC). */
    val rejected = CopyOnWriteArrayList<ByteArray>()
    /** Every frame the glasses sent on fff1. */
    val sent = CopyOnWriteArrayList<ByteArray>()
    /** The phone-side MAC of the last bind. */
    var boundTo: String? = null
        private set
    /** The last time and weather shown. */
    var timeWeather: TimeWeather? = null
        private set

    private val incoming = ByteArrayOutputStream()
    private var nextSequence = 0

    /** Puts the glasses in range of the phone (whose Bluetooth this switches on). */
    fun install(): GoGlasses {
        putInRange()
        return this
    }

    override val rssi = -48

    override fun buildServices(): List<BluetoothGattService> {
        val link = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        link.addCharacteristic(notifyCharacteristic(NOTIFY))
        link.addCharacteristic(writeCharacteristic(WRITE))
        val info = BluetoothGattService(DEVICE_INFO, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        listOf(MODEL_NUMBER to modelNumber, MANUFACTURER to manufacturer).forEach { (uuid, text) ->
            val ch = BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ)
            @Suppress("DEPRECATION")
            ch.value = text.toByteArray(Charsets.UTF_8)
            info.addCharacteristic(ch)
        }
        val mic = BluetoothGattService(MIC_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        mic.addCharacteristic(notifyCharacteristic(MIC_NOTIFY))
        val ota = BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        ota.addCharacteristic(notifyCharacteristic(OTA_NOTIFY))
        ota.addCharacteristic(writeCharacteristic(OTA_WRITE))
        return listOf(link, info, mic, ota)
    }

    override fun resetLink() = incoming.reset()

    override fun recordSent(uuid: UUID, payload: ByteArray) {
        if (uuid == NOTIFY) sent.add(payload)
    }

    // ---- receiving ----

    override fun received(uuid: UUID, packet: ByteArray) {
        if (uuid == OTA_WRITE) {
            update(packet)
            return
        }
        if (uuid != WRITE) return
        check(packet.size <= mtu - 3) { "a write of ${packet.size} bytes does not fit the MTU $mtu" }
        packets.add(packet)
        incoming.write(packet)
        var buffer = incoming.toByteArray()
        while (buffer.isNotEmpty()) {
            if (buffer[0] != 0x5F.toByte()) {
                // Not at a frame start: the bytes up to the next marker are thrown away.
                val next = buffer.indexOfFirst { it == 0x5F.toByte() }.let { if (it < 0) buffer.size else it }
                rejected.add(buffer.copyOfRange(0, next))
                buffer = buffer.copyOfRange(next, buffer.size)
                continue
            }
            if (buffer.size < 8) break
            val length = u16(buffer, 2)
            if (buffer.size < 8 + length) break
            frame(buffer.copyOfRange(0, 8 + length))
            buffer = buffer.copyOfRange(8 + length, buffer.size)
        }
        incoming.reset()
        incoming.write(buffer)
    }

    private fun u16(bytes: ByteArray, at: Int) = ((bytes[at].toInt() and 0xFF) shl 8) or (bytes[at + 1].toInt() and 0xFF)

    private fun frame(bytes: ByteArray) {
        val l2 = bytes.copyOfRange(8, bytes.size)
        if (bytes[1].toInt() != 0x01 || l2.size < 3 || crc16(l2) != u16(bytes, 4) || l2[1] != 0xB0.toByte()) {
            rejected.add(bytes)
            return
        }
        val data = if (l2.size >= 5) {
            val length = u16(l2, 3)
            if (l2.size != 5 + length) {
                rejected.add(bytes)
                return
            }
            l2.copyOfRange(5, l2.size)
        } else if (l2.size == 3) {
            null
        } else {
            rejected.add(bytes)
            return
        }
        val frame = Frame(l2[0].toInt() and 0xFF, l2[2].toInt() and 0xFF, data, u16(bytes, 6))
        frames.add(frame)
        answer(frame)
    }

    private fun answer(frame: Frame) {
        val data = frame.data ?: ByteArray(0)
        when (frame.channel) {
            CHANNEL_STATE -> if (answersQueries) {
                when (frame.command) {
                    0x01 -> report(0x01, battery)
                    0x03 -> report(0x03, brightness)
                    0x06 -> report(0x06, language)
                    0x07 -> reportText(0x07, firmwareVersion)
                    0x13 -> report(0x13, if (worn) 1 else 0)
                    0x14 -> report(0x14, notifyStayTime)
                    0x16 -> report(0x16, if (translatePageSwitch) 1 else 0)
                    0x1E -> report(0x1E, 1)
                    0x20 -> reportText(0x20, steps)
                }
            }
            CHANNEL_BIND -> if (frame.command == 0x01 && data.size == 6) {
                boundTo = data.joinToString(":") { "%02X".format(it) }
                val own = mac.split(':').map { it.toInt(16).toByte() }.toByteArray()
                send(0x05, own + sn.toByteArray(Charsets.UTF_8))
            }
            CHANNEL_COMMAND -> when (frame.command) {
                0x07 -> if (data.size == 10) {
                    timeWeather = TimeWeather(data[0].toInt(), data[1].toInt(), data[2].toInt(), data[3].toInt(), data[4].toInt(),
                        data[5].toInt(), data[6].toInt(), data[7].toInt() == 0x01, data[8].toInt() and 0xFF, data[9].toInt())
                }
                0x08 -> if (data.isNotEmpty()) brightness = data[0].toInt() and 0xFF
                0x1F -> if (data.isNotEmpty()) notifyStayTime = data[0].toInt() and 0xFF
                0x11 -> boundTo = null
                0x27 -> if (data.isNotEmpty()) micOn = data[0].toInt() == 0x01
                0x1D -> if (data.isNotEmpty()) {
                    translateMode = data[0].toInt() and 0xFF
                    report(0x0F, translateMode)
                }
            }
        }
    }

    private fun update(packet: ByteArray) {
        val data = java.nio.ByteBuffer.wrap(packet)
        when (data.get()) {
            0x01.toByte() -> {
                otaSize = data.int
                otaCrc = data.int
                otaImage = if (acceptsUpdate) ByteArrayOutputStream() else null
                notify(OTA_NOTIFY, byteArrayOf(0x81.toByte(), if (acceptsUpdate) 0 else 1))
            }
            0x02.toByte() -> otaImage?.let { image ->
                if (data.int == image.size()) image.write(packet, 5, packet.size - 5)
                if (image.size() >= (dropLinkDuringUpdateAt ?: Int.MAX_VALUE)) {
                    dropLinkDuringUpdateAt = null
                    main.post { dropLink() }
                }
            }
            0x03.toByte() -> {
                val image = otaImage?.toByteArray() ?: ByteArray(0)
                val crc = java.util.zip.CRC32().apply { update(image) }.value.toInt()
                val good = otaImage != null && image.size == otaSize && crc == otaCrc &&
                    image.size > 5 && String(image, 0, 4) == "GOFW"
                if (good) {
                    flashedImage = image
                    firmwareVersion = String(image, 5, image[4].toInt(), Charsets.UTF_8)
                }
                otaImage = null
                notify(OTA_NOTIFY, byteArrayOf(0x83.toByte(), if (good) 0 else 2))
            }
            0x04.toByte() -> otaImage = null
        }
    }

    // ---- sending ----

    /** The wearer speaks for seconds (a steady tone stands for the voice), sent while the microphones are on. */
    fun speak(seconds: Double = 1.0) {
        check(micOn) { "the app has not switched the microphones on" }
        val encoder = OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP)
        val packet = ByteArray(400)
        for (n in 0 until (seconds * 50).toInt()) {
            val pcm = ShortArray(320) { i -> (6000 * Math.sin(2 * Math.PI * 440 * (n * 320 + i) / 16000)).toInt().toShort() }
            val length = encoder.encode(pcm, 0, 320, packet, 0, packet.size)
            val header = byteArrayOf((length shr 24).toByte(), (length shr 16).toByte(), (length shr 8).toByte(), length.toByte(), 0, 0, 0, 0)
            (header + packet.copyOf(length)).toList().chunked(20).forEach { notify(MIC_NOTIFY, it.toByteArray()) }
        }
    }

    /** A report from the glasses with one-byte values, e.g. report(0x0B, 1) for the AI button. */
    fun report(command: Int, vararg values: Int) {
        send(command, ByteArray(values.size) { values[it].toByte() })
    }

    /** A report whose value is text (version, step count). */
    fun reportText(command: Int, text: String) {
        send(command, text.toByteArray(Charsets.UTF_8))
    }

    /** One frame on channel 04, built as the protocol defines it, sent on fff1. */
    fun send(command: Int, values: ByteArray) {
        val l2 = byteArrayOf(CHANNEL_STATE.toByte(), 0xB0.toByte(), command.toByte(),
            (values.size shr 8).toByte(), values.size.toByte()) + values
        val crc = crc16(l2)
        val sequence = nextSequence++ and 0xFFFF
        val l1 = byteArrayOf(0x5F, 0x01, (l2.size shr 8).toByte(), l2.size.toByte(),
            (crc shr 8).toByte(), crc.toByte(), (sequence shr 8).toByte(), sequence.toByte())
        notify(NOTIFY, l1 + l2)
    }
}
