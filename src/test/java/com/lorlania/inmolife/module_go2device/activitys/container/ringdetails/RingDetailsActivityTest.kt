/*
 * Exercises RingDetailsActivity with authenticated glasses. With no ring paired, opening the
 * screen searches, sends conn_ring and shows the nearby ring as connected. With a connected ring
 * (ringState 1), tapping the status button sends discon_ring with the ring's MAC and the screen
 * turns to not connected. Tapping unbind sends rm_ring, and the screen finishes.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.ringdetails

import android.app.Application
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Rig
import standin.Screens

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRouteScan::class])
class RingDetailsActivityTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
        DeviceInfo.clearDeviceCache()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun withNoRingPairedTheScreenSearchesAndPairsTheRingNearTheGlasses() {
        // An empty ring name and MAC mean no ring is paired, which makes the screen search.
        // nearbyRing is the ring that search returns.
        rig.glasses.ringName = ""
        rig.glasses.ringMac = ""
        rig.glasses.nearbyRing = "Ring Two" to "AA:BB:CC:00:99:88"
        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getCurrentDevice() != null }

        val screen = Screens.open(RingDetailsActivity::class.java)
        val binding = screen.binding
        val connected = screen.getString(R.string.ring_connected)
        // Waiting on the title text covers the search, the pairing and the connected reply in one
        // pump.
        rig.pump { binding.tvTitleConnectStatus.text.toString() == connected }

        assertTrue("conn_ring" in rig.commandTypes())
        assertEquals("Ring Two", binding.tvRingName.text.toString())
        assertEquals("AA:BB:CC:00:99:88", binding.tvRingMac.text.toString())
        assertEquals(screen.getString(R.string.disconnect), binding.tvConnectStatus.text.toString())
    }

    @Test
    fun disconnectingTheConnectedRingShowsItNotConnected() {
        // With ringState 1 the glasses have a connected ring, which they report once
        // authenticated.
        rig.glasses.ringState = 1
        rig.connectAuthenticated()
        // A non-empty ring MAC in DeviceInfo shows the ring info arrived before the screen opens.
        rig.pump { DeviceInfo.getRingInfo().mac.isNotEmpty() }

        val screen = Screens.open(RingDetailsActivity::class.java)
        val binding = screen.binding
        // The button reads disconnect only once the ring shows as connected, so the click below
        // acts on a connected ring.
        rig.pump { binding.tvConnectStatus.text.toString() == screen.getString(R.string.disconnect) }
        binding.tvConnectStatus.performClick()
        val notConnected = screen.getString(R.string.ring_not_connected)
        rig.pump { binding.tvTitleConnectStatus.text.toString() == notConnected }

        assertEquals(screen.getString(R.string.connect), binding.tvConnectStatus.text.toString())
        // last takes the most recent discon_ring, and its MAC must be the paired ring's.
        assertEquals(rig.glasses.ringMac, rig.glasses.commands.last { it.get("type").asString == "discon_ring" }.getAsJsonObject("body").get("mac").asString)
    }

    @Test
    fun removingThePairedRingClosesTheScreen() {
        rig.glasses.ringState = 1
        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getRingInfo().mac.isNotEmpty() }

        val screen = Screens.open(RingDetailsActivity::class.java)
        screen.binding.tvUnbind.performClick()
        rig.pump { screen.isFinishing }

        val remove = rig.glasses.commands.last { it.get("type").asString == "rm_ring" }
        assertEquals(rig.glasses.ringMac, remove.getAsJsonObject("body").get("mac").asString)
    }
}
