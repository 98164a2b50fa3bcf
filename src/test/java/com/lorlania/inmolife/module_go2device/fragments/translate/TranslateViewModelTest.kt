/*
 * Tests how TranslateViewModel answers a scene request, depending on the translation status the
 * glasses report: it sends a trans_set_state command, publishes a message code, or publishes a
 * switch state. setUp moves the host to STARTED and appends every messageCodeLiveData and
 * switchStateLiveData value to codes and switches. connectWithGlassesRunning connects, waits for a
 * current device, has the glasses report a mode and state, and waits until GlassesStateHelper
 * holds that state. stateCommands turns the commands sent after a given count into mode/state
 * pairs, so each test sees only the traffic its own calls cause.
 */
package com.lorlania.inmolife.module_go2device.fragments.translate

import android.app.Application
import androidx.lifecycle.Lifecycle
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransStateOpBean
import com.google.gson.JsonObject
import com.lorlania.inmolife.module_go2device.ViewModelHost
import com.lorlania.inmolife.module_go2device.bean.TranslationStatusOptions
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper
import eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Rig

/**
 * Translate tab: a scene button checks what the glasses run, then starts the scene on the glasses,
 * offers a switch (message codes 1-4) or opens the translation screen (switchState).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TranslateViewModelTest {
    private val rig = Go2Rig()
    private val host = ViewModelHost()
    private lateinit var model: TranslateViewModel
    private val codes = mutableListOf<Int>()
    private val switches = mutableListOf<Pair<Boolean, Boolean>>()

    @Before
    fun setUp() {
        rig.start()
        DeviceInfo.clearDeviceCache()
        model = host.model(TranslateViewModel::class.java)
        host.moveTo(Lifecycle.State.STARTED)
        // Values are appended in the order they are published, so the tests can compare whole
        // sequences.
        model.messageCodeLiveData.observeForever { codes += it!! }
        model.switchStateLiveData.observeForever { switches += it!! }
    }

    @After
    fun tearDown() {
        host.close()
        rig.stop()
    }

    private fun connectWithGlassesRunning(mode: Int, state: Int) {
        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getCurrentDevice() != null }
        rig.glasses.reportTranslationStatus(mode, state)
        // Waiting on the helper's state means the model sees the report before any scene is
        // requested.
        rig.pump { GlassesStateHelper.getInstance().status.state == state }
    }

    /** The trans_set_state frames the glasses got after [from], as mode/state pairs. */
    private fun stateCommands(from: Int): List<Pair<Int, Int>> = rig.glasses.commands.drop(from)
        .filter { it.get("type").asString == "trans_set_state" }
        .map { it.getAsJsonObject("body").let { b: JsonObject -> b.get("mode").asInt to b.get("state").asInt } }

    @Test
    fun aSceneStartsOnTheGlassesWhenNoneRuns() {
        connectWithGlassesRunning(mode = 0, state = TranslationStatusOptions.ONLINE_EXIT.state)
        // Commands from connecting are left out by counting from here.
        val before = rig.glasses.commands.size
        model.updateTranslationOption(TranslationStatusOptions.ONLINE_START, false)
        rig.pump { GlassesStateHelper.getInstance().status == TranslationStatusOptions.ONLINE_START && codes.isNotEmpty() }
        // Dialogue online: mode 2, state 0; the glasses' answer (ret 0) hides the overlay (8).
        assertEquals(listOf(2 to 0), stateCommands(before))
        assertEquals(listOf(8), codes)
        assertEquals(emptyList<Pair<Boolean, Boolean>>(), switches)

        model.updateTranslationOption(TranslationStatusOptions.OFFLINE_START, true)
        rig.pump { codes.size == 2 }
        // Offline asked for while dialogue runs online: code 4, nothing sent.
        assertEquals(4, codes.last())
        // Still one command: only the first request reached the glasses.
        assertEquals(1, stateCommands(before).size)
    }

    @Test
    fun anotherSceneRunningOffersASwitchThatExitsThenStarts() {
        connectWithGlassesRunning(mode = 2, state = TranslationStatusOptions.ONLINE_START.state)
        val before = rig.glasses.commands.size
        model.updateTranslationOption(TranslationStatusOptions.ONLINE_START, true)
        rig.idle()
        // With mode 2 running, this request only publishes code 3 and sends no command.
        assertEquals(listOf(3), codes)
        assertEquals(0, stateCommands(before).size)

        // toggleTranslations takes the offered switch, which sends two state commands.
        model.toggleTranslations()
        rig.pump { stateCommands(before).size == 2 }
        // Overlay (7), exit of the running dialogue (mode 2, state 2), then the listen scene.
        assertEquals(listOf(2 to 2, 0 to 0), stateCommands(before))
        assertEquals(7, codes[1])
    }

    @Test
    fun theRunningSceneOrNoGlassesOpensTheTranslationScreen() {
        // With no glasses connected, the request opens the translation screen directly and
        // publishes (true, true).
        model.updateTranslationOption(TranslationStatusOptions.ONLINE_START, true)
        rig.idle()
        assertEquals(listOf(true to true), switches)

        connectWithGlassesRunning(mode = 0, state = TranslationStatusOptions.OFFLINE_SUSPENDED.state)
        val before = rig.glasses.commands.size
        model.updateTranslationOption(TranslationStatusOptions.OFFLINE_START, true)
        rig.idle()
        // With mode 0 reported as offline-suspended, OFFLINE_START opens the screen and publishes
        // (true, false).
        assertEquals(true to false, switches.last())
        model.updateTranslationOption(TranslationStatusOptions.ONLINE_START, true)
        rig.idle()
        // ONLINE_START in the same state publishes code 1 instead, and none of these requests
        // sends a state command.
        assertEquals(listOf(1), codes)
        assertEquals(0, stateCommands(before).size)
    }

    @Test
    fun failedStartsFromTheGlassesBecomeToastCodes() {
        val op = TransStateOpBean(0, 0, -2).body as TransStateOpBean.Body
        EventBus.getInstance().post("key_msg_go2_glasses_turn_on_translation_results", op)
        EventBus.getInstance().post("key_msg_go2_glasses_turn_on_translation_results", TransStateOpBean(0, 0, -99).body as TransStateOpBean.Body)
        EventBus.getInstance().post("key_msg_go2_glasses_turn_on_translation_results", TransStateOpBean(0, 0, 1).body as TransStateOpBean.Body)
        // Three results give five codes: each result publishes 8, and the two failures add one
        // more each.
        rig.pump { codes.size == 5 }
        // Result -2 adds 11, -99 adds 9, and 1 adds nothing after the 8.
        assertEquals(listOf(8, 11, 8, 9, 8), codes)
    }
}
