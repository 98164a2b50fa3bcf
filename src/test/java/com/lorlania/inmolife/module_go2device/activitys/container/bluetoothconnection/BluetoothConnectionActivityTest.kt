/*
 * Drives BluetoothConnectionActivity under Robolectric with the ShadowRouteScan shadow and a
 * Go2Rig. Each test starts the rig and empties DeviceInfo's cache first, then waits on conditions
 * with rig.pump rather than for fixed times. The tests cover three flows: picking glasses from the
 * search list, which bonds them, stores them and sends auth first; listing two glasses found at
 * once; and unbinding bonded glasses that can no longer be reached.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.bluetoothconnection

import android.app.Application
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Glasses
import standin.Go2Rig
import standin.Screens

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRouteScan::class])
class BluetoothConnectionActivityTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
        // Clearing the cache after start means no device remembered by an earlier test shows up as
        // bonded here.
        DeviceInfo.clearDeviceCache()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun theGlassesPickedFromTheSearchListAreConnectedAndRemembered() {
        val screen = Screens.open(BluetoothConnectionActivity::class.java)
        val list = screen.binding.rvBtDevice
        // The list fills from the scan asynchronously, so the click below waits for at least one
        // row. An adapter not yet set counts as zero rows.
        rig.pump { (list.adapter?.itemCount ?: 0) > 0 }

        Screens.row(rig, list, 0, R.id.rlDeviceAdd).performClick()
        // This wait is given a larger limit of 20_000 because connecting and authenticating can
        // take longer. The screen finishing marks the end of the pairing flow.
        rig.pump(20_000) { screen.isFinishing }

        val bonded = DeviceInfo.getCurrentDevice()!!.remote
        assertEquals(rig.glasses.mac, bonded.address)
        assertEquals("Passion Vision 1.0", bonded.name)
        assertEquals(1, DeviceInfo.getConnectedModelId())
        // The glasses must have received auth before any other command.
        assertEquals("auth", rig.commandTypes().first())
    }

    @Test
    fun twoGlassesFoundTogetherAreBothListed() {
        val second = Go2Glasses(rig.app, mac = "DC:0D:30:6A:21:5F").install()
        val screen = Screens.open(BluetoothConnectionActivity::class.java)
        // The view model comes from the same ViewModelProvider the screen uses, so this is the
        // list the activity fills.
        val found = ViewModelProvider(screen)[BluetoothConnectionViewModel::class.java].deviceListLiveData
        rig.pump { (found.value?.size ?: 0) >= 2 }
        // The MACs are compared as sets, so the order in which the two glasses were found does not
        // matter.
        assertEquals(setOf(rig.glasses.mac, second.mac), found.value!!.map { it.bleDevice.mac }.toSet())
    }

    @Test
    fun bondedGlassesOutOfReachCanBeUnbound() {
        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getCurrentDevice() != null }
        // With the glasses unreachable and the link dropped, the bond stays stored while nothing
        // is connected.
        rig.glasses.reachable = false
        rig.glasses.dropLink()
        rig.pump { !rig.glasses.isConnected }

        val screen = Screens.open(BluetoothConnectionActivity::class.java)
        val binding = screen.binding
        assertEquals(View.VISIBLE, binding.groupConnectedDevice.visibility)
        assertEquals(rig.glasses.mac, binding.textSix.text.toString())
        assertEquals(screen.getString(R.string.connection_text_wake), binding.tvDeviceAdd.text.toString())
        assertEquals(View.VISIBLE, binding.tvUnbind.visibility)

        binding.tvUnbind.performClick()
        // Both conditions are awaited in one pump, so the asserts below do not depend on which one
        // settles first.
        rig.pump { DeviceInfo.getCurrentDevice() == null && binding.groupConnectedDevice.visibility == View.GONE }

        assertNull(DeviceInfo.getCurrentDevice())
        assertFalse(binding.tvUnbind.visibility == View.VISIBLE)
    }
}
