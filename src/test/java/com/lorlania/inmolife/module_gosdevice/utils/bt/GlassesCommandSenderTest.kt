package com.lorlania.inmolife.module_gosdevice.utils.bt

import android.app.Application
import app.template.TemplateFactory
import com.lorlania.inmoblemodule.data.BleDevice
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import text.ByteUtils

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlassesCommandSenderTest {
    /** Records what the command layer writes, in place of the BLE link. */
    private class RecordingLink : GlassesLink {
        val frames = mutableListOf<ByteArray>()
        override fun getConnectedDevice(): BleDevice? = null
        override fun write(data: ByteArray) {
            frames += data
        }
    }

    private val link = RecordingLink()

    @Before
    fun installLink() {
        GlassesLink.current = link
    }

    @After
    fun removeLink() {
        GlassesLink.current = null
    }

    private fun u16(frame: ByteArray, at: Int) = ByteUtils.toInt(frame.copyOfRange(at, at + 2))

    @Test
    fun commandWritesTheFrameItsTemplateDefines() {
        val firstId = TemplateFactory.getInstance().counter.get()

        GlassesCommandSender.getInstance().startChat()
        GlassesCommandSender.getInstance().getGlassesBattery2()

        assertEquals(2, link.frames.size)
        val (chat, battery) = link.frames
        // L1: marker, flags, L2 length, CRC of L2, sequence id.
        assertEquals(0x5F, chat[0].toInt() and 0xFF)
        assertEquals(0x01, chat[1].toInt())
        val l2 = chat.copyOfRange(8, chat.size)
        assertEquals(l2.size, u16(chat, 2))
        assertArrayEquals(ByteUtils.computeCrc(l2, l2.size), chat.copyOfRange(4, 6))
        // L2: command header 02 B0, AI command 0C, data length 1, "start" 01.
        assertArrayEquals(byteArrayOf(0x02, 0xB0.toByte(), 0x0C, 0x00, 0x01, 0x01), l2)
        // A status query goes under header 04 with the battery code 01; ids follow each other.
        assertArrayEquals(byteArrayOf(0x04, 0xB0.toByte(), 0x01, 0x00, 0x01, 0x01), battery.copyOfRange(8, battery.size))
        assertEquals(firstId and 0xFFFF, u16(chat, 6))
        assertEquals((firstId + 1) and 0xFFFF, u16(battery, 6))
    }
}
