// Stand-in of the glasses chip vendor's BLE OTA SDK (not served by any registry): the update session. It sends a firmware image over an OTA link (bluz.BleConnection) in the stand-in's own small protocol, which the GO glasses stand-in answers; what the app calls and no more.
package otasdk

import android.content.Context
import bluz.BleConnection
import java.io.File
import java.nio.ByteBuffer
import java.util.zip.CRC32

/**
 * One firmware update over a connected OTA link. loadFirmware reads the image; prepare() announces
 * it (size and CRC-32) and the glasses' consent makes the state READY (3); startUpdate() writes it
 * in packets that fit the link, one after the other, reporting progress; the glasses then check it
 * and apply it, which makes the state DONE (5). A refusal, a bad check or a failed write reports
 * onError and the state FAILED (0).
 *
 * Packets, phone to glasses: 01 size(4) crc(4) prepare; 02 offset(4) data write; 03 apply; 04
 * cancel. Glasses to phone: 81/83 status (0 = accepted), for prepare and apply.
 */
class OtaSession(context: Context, private val channel: BleConnection.Channel) {

    interface Listener {
        fun onStatus(info: Status?)
        fun onStateChanged(status: Int)
        fun onEvent(code: Int)
        fun onProgress(current: Int, total: Int)
        fun onError(code: Int, errorMessage: String?)
        fun onDataReceived(index: Int, count: Int, data: ByteArray?)
    }

    private var listener: Listener? = null
    private var image = ByteArray(0)
    private var sent = 0
    private var state = STATE_IDLE
    private var received = 0
    /** The whole image is out and the apply packet sent. */
    private var applying = false

    init {
        channel.receiver = ::onReply
        channel.written = ::onWritten
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Reads the image at path; false when there is none to send. */
    fun loadFirmware(path: String): Boolean {
        val file = File(path)
        image = if (file.isFile) file.readBytes() else ByteArray(0)
        return image.isNotEmpty()
    }

    fun prepare() {
        val crc = CRC32().apply { update(image) }.value.toInt()
        moveTo(STATE_PREPARING)
        send(ByteBuffer.allocate(9).put(PREPARE).putInt(image.size).putInt(crc).array())
    }

    fun startUpdate() {
        check(state == STATE_READY) { "prepare() has not been accepted" }
        sent = 0
        applying = false
        moveTo(STATE_UPDATING)
        sendNext()
    }

    /** Stops sending, without a report; the glasses drop what they got. */
    fun cancel() {
        if (state == STATE_PREPARING || state == STATE_READY || state == STATE_UPDATING) {
            state = STATE_IDLE
            send(byteArrayOf(CANCEL))
        }
    }

    fun release() {
        listener = null
        channel.receiver = null
        channel.written = null
    }

    private fun sendNext() {
        val room = channel.payloadSize - 5
        val size = minOf(room, image.size - sent)
        val packet = ByteBuffer.allocate(5 + size).put(DATA).putInt(sent).put(image, sent, size).array()
        sent += size
        send(packet)
    }

    private fun send(packet: ByteArray) {
        if (!channel.write(packet)) fail(ERROR_WRITE, "the OTA link took no data")
    }

    private fun onWritten(ok: Boolean) {
        if (state != STATE_UPDATING || applying) return
        if (!ok) {
            fail(ERROR_WRITE, "a firmware packet was not written")
            return
        }
        listener?.onProgress(sent, image.size)
        listener?.onStatus(Status(state, sent, image.size))
        if (sent < image.size) {
            sendNext()
        } else {
            applying = true
            send(byteArrayOf(APPLY))
        }
    }

    private fun onReply(data: ByteArray) {
        listener?.onDataReceived(received++, data.size, data)
        if (data.size < 2) return
        val accepted = data[1].toInt() == 0
        when (data[0]) {
            PREPARE_REPLY -> if (state == STATE_PREPARING) {
                if (accepted) moveTo(STATE_READY) else fail(data[1].toInt(), "the glasses refused the update")
            }
            APPLY_REPLY -> if (state == STATE_UPDATING) {
                if (accepted) moveTo(STATE_DONE) else fail(data[1].toInt(), "the glasses rejected the firmware")
            }
            else -> listener?.onEvent(data[0].toInt() and 0xFF)
        }
    }

    private fun fail(code: Int, message: String) {
        moveTo(STATE_FAILED)
        listener?.onError(code, message)
    }

    private fun moveTo(newState: Int) {
        state = newState
        listener?.onStatus(Status(state, sent, image.size))
        listener?.onStateChanged(state)
    }

    companion object {
        const val STATE_FAILED = 0
        const val STATE_IDLE = 1
        const val STATE_PREPARING = 2
        const val STATE_READY = 3
        const val STATE_UPDATING = 4
        const val STATE_DONE = 5
        const val ERROR_WRITE = 100

        const val PREPARE: Byte = 0x01
        const val DATA: Byte = 0x02
        const val APPLY: Byte = 0x03
        const val CANCEL: Byte = 0x04
        const val PREPARE_REPLY: Byte = 0x81.toByte()
        const val APPLY_REPLY: Byte = 0x83.toByte()
    }
}
