/*
 * Checks ConnectSpeakerYourGlassesActivity and its view model. With authenticated glasses that
 * have no speaker and one nearby, picking the listed speaker sends fin_spk with fin_stat true,
 * then a conn_spk carrying the chosen MAC, and the screen shows that speaker. Without glasses, a
 * connect that is never answered ends after its countdown, and a second connect then takes over.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.connectspeakeryourglasses

import android.app.Application
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Rig
import standin.Screens

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRouteScan::class])
class ConnectSpeakerYourGlassesActivityTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
        DeviceInfo.clearDeviceCache()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun theGlassesFindASpeakerAndPairItWhenPicked() {
        // An empty name and MAC leave the glasses with no paired speaker, so the screen has to
        // search. nearbySpeaker is what that search finds.
        rig.glasses.speakerName = ""
        rig.glasses.speakerMac = ""
        rig.glasses.nearbySpeaker = "Speaker Two" to "AA:BB:CC:33:99:77"
        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getCurrentDevice() != null }

        val screen = Screens.open(ConnectSpeakerYourGlassesActivity::class.java)
        val binding = screen.binding
        rig.pump { (binding.rvSpeaker.adapter?.itemCount ?: 0) > 0 }
        Screens.row(rig, binding.rvSpeaker, 0, R.id.title_text).performClick()
        val connected = screen.getString(R.string.speakerConnected)
        rig.pump { binding.tvConnectSuccess.text.toString() == connected }

        // first takes the earliest fin_spk command and last takes the latest conn_spk command, so
        // a repeated connect is judged by its final MAC.
        val find = rig.glasses.commands.first { it.get("type").asString == "fin_spk" }
        assertEquals(true, find.getAsJsonObject("body").get("fin_stat").asBoolean)
        val connect = rig.glasses.commands.last { it.get("type").asString == "conn_spk" }
        assertEquals("AA:BB:CC:33:99:77", connect.getAsJsonObject("body").get("mac").asString)
        assertEquals("Speaker Two", binding.tvDeviceName.text.toString())
        assertEquals("AA:BB:CC:33:99:77", binding.tvDeviceMac.text.toString())
    }

    @Test
    fun aConnectThatGetsNoAnswerEndsWithItsCountdownAndMayBeTriedAgain() {
        // The view model is built directly, with no activity attached.
        val viewModel = ConnectSpeakerYourGlassesViewModel()
        // no glasses linked: the connect command gets no answer
        viewModel.onConnectSpeakers("Speaker Two", "AA:BB:CC:33:99:77")
        // The clock is moved only after the countdown has started.
        rig.pump { viewModel.connectCountdownStateData.value == true }
        // 31_000 on the rig clock passes the countdown with no reply from the glasses.
        rig.advance(31_000)
        viewModel.onConnectSpeakers("Speaker Three", "AA:BB:CC:33:99:88")
        rig.idle()
        // connectingMac holding the second MAC shows that the unanswered first attempt no longer
        // blocks a new one.
        assertEquals("AA:BB:CC:33:99:88", viewModel.connectingMac)
    }
}
