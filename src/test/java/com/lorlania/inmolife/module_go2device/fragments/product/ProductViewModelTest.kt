package com.lorlania.inmolife.module_go2device.fragments.product

import android.app.Application
import androidx.lifecycle.Lifecycle
import com.lorlania.inmolife.module_go2device.ViewModelHost
import com.lorlania.inmolife.module_go2device.bean.ProductStatusEntity
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Rig

/** Product tab: the glasses' state as the tab shows it, and the bars' values sent to the glasses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductViewModelTest {
    private val rig = Go2Rig()
    private val host = ViewModelHost()

    @Before
    fun setUp() {
        rig.start()
        DeviceInfo.clearDeviceCache()
    }

    @After
    fun tearDown() {
        host.close()
        rig.stop()
    }

    private fun connectedModel(): ProductViewModel {
        rig.glasses.wifiState = 1
        rig.glasses.ringState = 1
        rig.glasses.speakerState = 1
        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getCurrentDevice() != null }
        val model = host.model(ProductViewModel::class.java)
        host.moveTo(Lifecycle.State.RESUMED)
        rig.pump { model.status.value?.ringStatus == 2 }
        return model
    }

    @Test
    fun linkBatteryWifiRingAndSpeakerShowAndTheBarsReachTheGlasses() {
        val model = connectedModel()
        val status = model.status.value!!
        assertEquals(2, status.glassesConnectionStatus)
        assertEquals(87, status.glassesBatteryPower)
        assertEquals(2, status.wifiConnectionStatus)
        assertEquals("Ring One", status.ringName)
        assertEquals(64, status.ringBatteryPower)
        assertEquals(2, status.speakerStatus)
        assertEquals("Speaker One", status.speakerName)
        assertEquals(50, status.speakerBatteryPower)

        // A drag sends once per release; releases close together send only the last value.
        val sentBefore = rig.commandTypes().size
        model.updateBrightnessProgress(10)
        model.updateBrightnessProgress(55)
        rig.pump { model.status.value?.glassesBrightness == 55 }
        model.updateVolumeProgress(70)
        rig.pump { rig.glasses.volume == 70 && model.status.value?.glassesPlayVolume == 70 }
        rig.advance(500)
        assertEquals(listOf("set_bri", "set_vol"), rig.commandTypes().drop(sentBefore).sorted())
        assertEquals(55, rig.glasses.commands.last { it.get("type").asString == "set_bri" }.getAsJsonObject("body").get("val").asInt)
        assertEquals(55, DeviceInfo.getGlassesBrightness())
        assertEquals(55, model.status.value!!.glassesBrightness)
        assertEquals(70, DeviceInfo.getGlassesPlaybackVolume())
    }

    @Test
    fun bindAndAuthenticationEventsMoveTheLinkState() {
        val model = host.model(ProductViewModel::class.java)
        val published = mutableListOf<ProductStatusEntity>()
        model.status.observeForever { published += it }
        host.moveTo(Lifecycle.State.RESUMED)
        // Changes are made on a background thread, then published on the main thread: the state
        // on resume in two steps (the link, then the rest), then one step for each event that
        // moves the link.
        rig.pump { published.size == 2 }
        fun linkAfter(key: String, value: Any): Int {
            val before = published.size
            EventBus.getInstance().post(key, value)
            rig.pump { published.size > before }
            return published.last().glassesConnectionStatus
        }
        assertEquals(2, linkAfter("bind_status", "bindSuccess"))
        // A successful authentication leaves the state (publishes nothing); a failed one, a bind
        // failure or an active disconnect (any text) shows the glasses disconnected.
        val beforeAuth = published.size
        EventBus.getInstance().post("key_msg_go2_glasses_auth_feedback_result", true)
        assertEquals(0, linkAfter("key_msg_go2_glasses_auth_feedback_result", false))
        assertEquals(beforeAuth + 1, published.size)
        assertEquals(2, linkAfter("bind_status", "bindSuccess"))
        assertEquals(0, linkAfter("key_msg_go2_glasses_actively_disconnect_bluetooth", ""))
        assertEquals(2, linkAfter("bind_status", "bindSuccess"))
        assertEquals(0, linkAfter("bind_status", "bindFailure"))
    }

    @Test
    fun storedStateWithoutGlassesShowsDisconnectedAndMapsRingAndSpeakerCodes() {
        DeviceInfo.setRingInfo(DeviceInfo.getRingInfo().copy(name = "Old Ring", connectionStatus = 2))
        DeviceInfo.setGlassesSpeakerInfo(DeviceInfo.getGlassesSpeakerInfo().copy(connectionStatus = 1))
        val model = host.model(ProductViewModel::class.java)
        host.moveTo(Lifecycle.State.RESUMED)
        rig.pump { model.status.value?.ringStatus == 1 }
        val status = model.status.value!!
        // No current GO2 glasses: disconnected. Stored ring code 2 shows as connecting (1) and
        // speaker code 1 as connected (2).
        assertEquals(0, status.glassesConnectionStatus)
        assertEquals(1, status.ringStatus)
        assertEquals("Old Ring", status.ringName)
        assertEquals(2, status.speakerStatus)
        assertEquals(0, rig.commandTypes().size)
    }
}
