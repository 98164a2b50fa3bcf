/*
 * Checks that removing the only bonded glasses from DeviceManagementActivity forgets them. Tapping
 * the first bonded row opens a dialog, whose extra button leads to a confirming dialog. Confirming
 * routes to the add-device screen, clears DeviceInfo's current device and ends the link. setUp
 * empties NavigationRecorder.requested, so only this test's routes are checked.
 */
package com.lorlania.inmolife.module_go2device.activitys.devicemanagement

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.passion.glasses.NavigationRecorder
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.Go2Rig
import standin.Screens

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRouteScan::class])
class DeviceManagementActivityTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
        DeviceInfo.clearDeviceCache()
        NavigationRecorder.requested.clear()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun removingTheLastBondedGlassesForgetsThemAndGoesBackToAddingADevice() {
        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getCurrentDevice() != null }

        val screen = Screens.open(DeviceManagementActivity::class.java)
        val bonded = screen.findViewById<RecyclerView>(R.id.recyclerFirstList)
        // Rows are bound after layout, so the click waits for a holder at position 0.
        rig.pump { bonded.findViewHolderForAdapterPosition(0) != null }
        bonded.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        rig.idle()
        // The first dialog's extraButton opens a second dialog, whose sureButton confirms the
        // removal.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.extraButton).performClick()
        rig.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sureButton).performClick()
        rig.pump { NavigationRecorder.requested.isNotEmpty() }

        assertEquals("/module_addnewdevice/activity/AddDeviceMainActivity", NavigationRecorder.requested.last().path)
        assertEquals(null, DeviceInfo.getCurrentDevice())
        // The link can close after the route is requested, so the disconnect is awaited before it
        // is asserted.
        rig.pump { !rig.glasses.isConnected }
        assertFalse(rig.glasses.isConnected)
    }
}
