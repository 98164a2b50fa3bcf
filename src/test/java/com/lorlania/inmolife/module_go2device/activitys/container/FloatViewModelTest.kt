package com.lorlania.inmolife.module_go2device.activitys.container

import android.app.Application
import androidx.lifecycle.Lifecycle
import com.lorlania.inmolife.module_go2device.ViewModelHost
import com.lorlania.inmolife.module_go2device.bean.TranslationDisplayMode
import com.lorlania.inmolife.module_go2device.bean.TranslationStatusOptions
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Rig

/** The floating window's source: what the glasses report of their translation, cleared when the link goes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FloatViewModelTest {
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

    @Test
    fun reportedTranslationStateIsPublishedAndABindFailureClearsIt() {
        val model = host.model(FloatViewModel::class.java)
        host.moveTo(Lifecycle.State.RESUMED)
        rig.idle()
        // No glasses: nothing to show.
        assertEquals(null to null, model.state.value)

        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getCurrentDevice() != null }
        rig.glasses.reportTranslationStatus(mode = 1, state = 1)
        rig.pump { model.state.value?.first == TranslationStatusOptions.ONLINE_SUSPENDED }
        assertEquals(TranslationDisplayMode.LISTENING_AND_TRANSLATING, model.state.value!!.second)

        EventBus.getInstance().post("bind_status", "bindSuccess")
        rig.idle()
        assertEquals(TranslationStatusOptions.ONLINE_SUSPENDED, model.state.value!!.first)
        EventBus.getInstance().post("bind_status", "bindFailure")
        rig.pump { model.state.value == null to null }

        // Back on screen with the glasses linked: the state is read from the translation state
        // holder, which the bind failure reset (NONE: the window closes).
        host.moveTo(Lifecycle.State.STARTED)
        host.moveTo(Lifecycle.State.RESUMED)
        rig.pump { model.state.value == TranslationStatusOptions.NONE to TranslationDisplayMode.LISTENING_AND_TRANSLATING }

        // The link is gone: on the next resume there is nothing to show.
        rig.glasses.dropLink()
        rig.pump { !Go2BleManager.getInstance().isDeviceConnected(rig.glasses.mac) }
        host.moveTo(Lifecycle.State.STARTED)
        host.moveTo(Lifecycle.State.RESUMED)
        rig.pump { model.state.value == null to null }
    }
}
