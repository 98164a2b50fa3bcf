/*
 * Walks a factory reset from the about page of glasses that are both bonded and connected. The
 * about page's reset row opens the reset screen, and its name row brings up a dialog whose reset
 * button confirms. The checks then require the last command-channel frame to carry 0x11, the
 * glasses to be unbound with no Bluetooth bond and no current device, and both screens to be
 * finishing after the add-device route.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.factoryreset

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.view.View
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses.AboutGlassesActivity
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.GoGlasses

/** Factory reset from the glasses' about page: confirm, the reset command, bonds gone, back to add-device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class FactoryResetTest {
    private val d = AddDevice()
    private val rig get() = d.rig

    @Before
    fun setUp() {
        d.start()
        DeviceInfo.clearDeviceCache()
    }

    @After
    fun tearDown() = d.stop()

    @Test
    fun aConfirmedResetTellsTheGlassesForgetsThemAndGoesBackToAddDevice() {
        // Bonding at the Bluetooth level first means that the final BOND_NONE shows the reset
        // removed an existing bond.
        rig.glasses.bond()
        rig.connectAndSetUp()
        rig.pump { DeviceInfo.getCurrentDevice()?.remote?.address == rig.glasses.mac }
        val about = d.open(AboutGlassesActivity::class.java)
        d.started()
        about.findViewById<View>(R.id.factoryResetItem).performClick()
        val reset = d.open(FactoryResetActivity::class.java, d.started().single())
        reset.findViewById<View>(R.id.nameText).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.resetButton).performClick()
        d.route("/module_addnewdevice/activity/AddDeviceMainActivity")
        // the reset frame went out before the glasses were forgotten
        val frame = rig.glasses.frames.last { it.channel == GoGlasses.CHANNEL_COMMAND }
        assertEquals(0x11, frame.command)
        assertNull(rig.glasses.boundTo)
        assertNull(DeviceInfo.getCurrentDevice())
        assertEquals(BluetoothDevice.BOND_NONE, rig.glasses.bondState)
        assertTrue(reset.isFinishing && about.isFinishing)
        // the reset button's debounce pause (app-wide) ends a second later, as on a phone
        rig.run(1100)
    }
}
