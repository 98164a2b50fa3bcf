/*
 * Tests GlassesDetailsActivity against authenticated glasses whose info has been received. setUp
 * connects, waits for DeviceInfo to hold the device, has the glasses send their info, then waits
 * until the stored serial matches. The tests check the serial, MAC and firmware the screen shows,
 * and the cle_glas and res_glas commands sent from the clear and reset buttons. They also check
 * that confirming a reset after the link dropped leaves no loading overlay showing, and the
 * firmware check against a CompanyServer's otaVersion.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.glassessettings

import android.app.Application
import android.view.View
import com.lorlania.inmolife.module_go2device.dialogs.LoadingOverlayDialog
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.passion.glasses.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.CompanyServer
import standin.Go2Rig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlassesDetailsActivityTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
        DeviceInfo.clearDeviceCache()
        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getCurrentDevice() != null }
        rig.glasses.sendInfo()
        // Waiting for the serial makes sure sendInfo has been applied before any screen reads the
        // device.
        rig.pump { DeviceInfo.getCurrentDevice()!!.remote.sn == rig.glasses.sn }
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun showsTheBondedGlassesAndSendsClearCacheAndFactoryReset() {
        val screen = Robolectric.buildActivity(GlassesDetailsActivity::class.java).setup().get()
        val binding = screen.binding
        assertEquals(rig.glasses.sn, binding.tvDeviceSn.text.toString())
        assertEquals(rig.glasses.mac, binding.tvDeviceAddress.text.toString())
        assertEquals(rig.glasses.firmwareVersion, binding.tvDeviceVersion.text.toString())

        binding.tvClearGlasses.performClick()
        rig.pump { "cle_glas" in rig.commandTypes() }

        binding.tvResetGlasses.performClick()
        // idle lets the confirm dialog appear. The reset is sent only once tvConfirm is clicked.
        rig.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        rig.pump { "res_glas" in rig.commandTypes() }
    }

    @Test
    fun aResetConfirmedAfterTheGlassesWentAwayLeavesTheScreenFree() {
        val screen = Robolectric.buildActivity(GlassesDetailsActivity::class.java).setup().get()
        screen.binding.tvResetGlasses.performClick()
        rig.idle()
        // The link drops while the confirm dialog is still open, so the confirmation below meets
        // disconnected glasses.
        rig.glasses.dropLink()
        rig.pump { !Go2BleManager.getInstance().isDeviceConnected(rig.glasses.mac) }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        rig.idle()
        // A LoadingOverlayDialog still showing here would leave the screen blocked after the
        // failed reset.
        assertFalse(ShadowDialog.getShownDialogs().any { it is LoadingOverlayDialog && it.isShowing })
    }

    @Test
    fun theFirmwareCheckOffersANewerFirmwareAndAsksTheGlassesEitherWay() {
        // The server is stopped in finally, so a failing assert does not leave it running into
        // later tests.
        val server = CompanyServer.start().install()
        try {
            // The same firmware: nothing is offered, and the glasses are still asked for their status.
            server.data.otaVersion = rig.glasses.firmwareVersion
            // Each case builds a fresh activity, so no state from the first check carries into the
            // second.
            val same = Robolectric.buildActivity(GlassesDetailsActivity::class.java).setup().get().binding
            same.clCheckedUpdate.performClick()
            rig.pump { "update_glas" in rig.commandTypes() }
            assertEquals(View.VISIBLE, same.tvCheckedUpdateValue.visibility)
            assertEquals(View.GONE, same.ivDeviceAddLoading.visibility)
            // The value view is visible but empty and the spinner is gone: the check finished with
            // no newer version to offer.
            assertEquals("", same.tvCheckedUpdateValue.text.toString())

            // V1.1.10 is newer than the glasses' V1.1.6.
            server.data.otaVersion = "V1.1.10"
            val newer = Robolectric.buildActivity(GlassesDetailsActivity::class.java).setup().get().binding
            newer.clCheckedUpdate.performClick()
            rig.pump { newer.tvCheckedUpdateValue.text.toString() == "V1.1.10" }
            // Each count is two, one per check, so the glasses are asked and the server is queried
            // for the same version as well as for the newer one.
            assertEquals(2, rig.commandTypes().count { it == "update_glas" })
            assertEquals(2, server.requests.count { it == "POST /im/ota/update/go" })
        } finally {
            server.stop()
        }
    }
}
