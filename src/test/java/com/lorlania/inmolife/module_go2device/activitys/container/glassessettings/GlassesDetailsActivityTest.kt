package com.lorlania.inmolife.module_go2device.activitys.container.glassessettings

import android.app.Application
import android.view.View
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.passion.glasses.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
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
        rig.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        rig.pump { "res_glas" in rig.commandTypes() }
    }
}
