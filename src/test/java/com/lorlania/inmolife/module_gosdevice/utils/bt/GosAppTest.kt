package com.lorlania.inmolife.module_gosdevice.utils.bt

import android.app.Application
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import eventbus.EventBus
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
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GosAppTest {
    private val rig = GoRig()

    @Before
    fun setUp() {
        rig.start()
        DeviceInfo.clearDeviceCache()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun afterConnectingTheBindIsStoredTheFirstQueriesGoOutAndTheirAnswersAreKept() {
        // Recorded before connecting, so the post made during setup is caught.
        val limits = rig.record("translateLimitChanged")
        rig.connectAndSetUp()
        rig.pump { DeviceInfo.getFirmwareVersion() == "V2.3.1" && DeviceInfo.getCurrentDevice()?.remote?.sn == "GOSN20240001" }

        // the bind: stored under the GO device name, sent to the glasses, answered with their serial
        val bonded = DeviceInfo.getCurrentDevice()!!.remote
        assertEquals(rig.glasses.mac, bonded.address)
        assertEquals("ACME NOVA", bonded.name)
        assertEquals(rig.glasses.mac, rig.glasses.boundTo)
        assertEquals(listOf<Any?>(true), limits)
        // the first queries, each answered and kept
        val queries = rig.frameKinds().filter { it.first == GoGlasses.CHANNEL_STATE }.map { it.second }
        // containsAll ignores order and any further queries.
        assertTrue(queries.containsAll(listOf(0x01, 0x03, 0x06, 0x07, 0x13, 0x20, 0x16, 0x14)))
        assertEquals(76, DeviceInfo.getGlassesBatteryValue())
        assertEquals(8, DeviceInfo.getGlassesBrightnessValue())
        assertEquals(1, DeviceInfo.getGlassesLanguageValue())
        assertTrue(DeviceInfo.isGlassesWearDetection())
        assertEquals(5, DeviceInfo.getGlassesNotifyStayTime())
    }

    @Test
    fun weatherAtThePhonesPlaceIsSentToTheGlassesWithTheTime() {
        rig.weather.data.temperature = -4
        rig.weather.data.icon = "305"
        rig.connectAndSetUp()
        rig.pump { rig.glasses.timeWeather?.temperature == -4 }

        // Longitude comes first in the location sent to the weather service.
        assertEquals("${rig.longitude},${rig.latitude}", rig.weather.requests.last()["location"])
        val shown = rig.glasses.timeWeather!!
        // 305 (light rain) is weather type 4 on the glasses
        assertEquals(4, shown.weatherIcon)
        val now = Calendar.getInstance()
        // Two-digit year (2025 is sent as 25), month from 1, and weekday from 0 for Sunday, since
        // Calendar's Sunday is 1.
        assertEquals(now[Calendar.YEAR] % 100, shown.year)
        assertEquals(now[Calendar.MONTH] + 1, shown.month)
        assertEquals(now[Calendar.DAY_OF_WEEK] - 1, shown.weekday)
        assertTrue(shown.hours24)
    }

    @Test
    fun withoutWeatherInTheAnswerOnlyTheTimeIsSent() {
        // An answer with code 429 and no usable weather.
        rig.weather.data.code = "429"
        rig.connectAndSetUp()
        rig.pump { rig.weather.requests.isNotEmpty() }
        // Gives the time-only send 500 ms to arrive after the weather request.
        rig.run(500)

        val shown = rig.glasses.timeWeather!!
        // Without weather, temperature and icon are 0 but the date is still set.
        assertEquals(0, shown.temperature)
        assertEquals(0, shown.weatherIcon)
        assertEquals(Calendar.getInstance()[Calendar.DATE], shown.day)
    }

    @Test
    fun glassesReportsReachTheirCallbackDeviceInfoAndTheBus() {
        val ai = rig.record("key_ai_info")
        val back = rig.record("back")
        rig.connectAndSetUp()

        rig.glasses.report(0x01, 42)
        rig.glasses.report(0x0B, 1)
        // Back-key report 11, which carries no value.
        rig.glasses.report(0x11)
        rig.pump { DeviceInfo.getGlassesBatteryValue() == 42 && ai.isNotEmpty() && back.isNotEmpty() }

        assertEquals(listOf<Any?>(EventBus.AI_STATE_START_TYPE_1), ai)
        assertEquals(listOf<Any?>(true), back)
        // the back key also ends the teleprompter on the glasses (channel 02, command 03, stop)
        rig.pump { rig.glasses.frames.any { it.channel == GoGlasses.CHANNEL_COMMAND && it.command == 0x03 } }
        // Data 02 is the stop for the teleprompter command.
        assertEquals(listOf<Byte>(0x02), rig.glasses.frames.last { it.command == 0x03 }.data!!.toList())
    }
}
