package com.lorlania.inmolife.module_gosdevice.utils.bt

import android.app.Application
import app.template.TemplateFactory
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.GoGlasses
import standin.GoRig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlassesCommandSenderTest {
    private val rig = GoRig()

    @Before
    fun setUp() {
        rig.start()
        DeviceInfo.clearDeviceCache()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun commandsArriveAsTheFramesTheirTemplatesDefine() {
        rig.connectAndSetUp()
        // The frame counter is read after setup, so setup's own frames are excluded; the commands
        // sent next carry at least this sequence.
        val firstId = TemplateFactory.getInstance().counter.get()

        GlassesCommandSender.getInstance().startChat()
        GlassesCommandSender.getInstance().getGlassesBattery2()
        // Waits for the chat frame, and for a battery frame sent after firstId, since setup also
        // queried the battery.
        rig.pump { rig.glasses.frames.any { it.command == 0x0C } && rig.glasses.frames.last { it.command == 0x01 }.sequence >= firstId }

        // AI command 0C with "start" 01 under channel 02; a state query under 04 with the battery code 01
        val chat = rig.glasses.frames.last { it.command == 0x0C }
        val battery = rig.glasses.frames.last { it.command == 0x01 }
        assertEquals(GoGlasses.CHANNEL_COMMAND, chat.channel)
        assertEquals(listOf<Byte>(0x01), chat.data!!.toList())
        assertEquals(GoGlasses.CHANNEL_STATE, battery.channel)
        assertTrue(chat.sequence >= firstId)
        // Sent second, so it gets a higher sequence than the chat command.
        assertTrue(battery.sequence > chat.sequence)
        // written in packets of at most 20 bytes, every frame whole and with a good CRC
        assertTrue(rig.glasses.packets.all { it.size <= 20 })
        assertTrue(rig.glasses.rejected.isEmpty())
    }

    @Test
    fun withoutConnectedGlassesNothingIsWritten() {
        GlassesCommandSender.getInstance().startChat()
        // Lets 200 ms of rig time pass, so any delayed write would have happened.
        rig.run(200)
        assertTrue(rig.glasses.packets.isEmpty())
    }
}
