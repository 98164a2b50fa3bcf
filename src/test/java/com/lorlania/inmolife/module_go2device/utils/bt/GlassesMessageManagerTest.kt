/*
 * Feeds messages from the rig's glasses into an authenticated link. It checks how
 * GlassesMessageManager and the helpers turn them into DeviceInfo updates, helper state and
 * events. Events are posted under string keys and gathered with rig.record. setUp clears the
 * device cache, connects with authentication and waits for the initial sync, so each test starts
 * with a bonded current device. The tests cover the sync replies, glasses info and battery, Wi-Fi,
 * ring and speaker replies with their acks, translation status and text, and a chunked
 * prompt-script upload.
 */
package com.lorlania.inmolife.module_go2device.utils.bt

import android.app.Application
import com.caldano.inmogo2protocolmodule.ack.Ack
import com.caldano.inmogo2protocolmodule.bean.glas.ResetMessage
import com.caldano.inmogo2protocolmodule.bean.glas.spk.ConnectSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.FindSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.pho.GlasBatteryUploadMessage
import com.caldano.inmogo2protocolmodule.bean.pho.GlasInfoMessage
import com.caldano.inmogo2protocolmodule.bean.pho.NetScanItemMessage
import com.caldano.inmogo2protocolmodule.bean.pho.ring.RingStateUploadBean
import com.caldano.inmogo2protocolmodule.bean.pho.spk.SpeakerSearchInfoUploadBean
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransStateUploadBean
import com.lorlania.inmolife.module_go2device.bean.TranslationDisplayMode
import com.lorlania.inmolife.module_go2device.bean.TranslationStatusOptions
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesPromptSyncHelper
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Rig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlassesMessageManagerTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
        // Clearing before connecting means the current device seen in the pump condition was saved
        // by this connection, not left by an earlier test.
        DeviceInfo.clearDeviceCache()
        rig.connectAuthenticated()
        // Both conditions are needed: lang shows the sync frames have gone out, and a non-null
        // current device shows the bond was saved.
        rig.pump { "lang" in rig.commandTypes() && DeviceInfo.getCurrentDevice() != null }
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun firstSyncRepliesFillTheDisplayModesAndOfflineLanguages() {
        // Nothing in the test sets these lists, so they come from the glasses' replies to the list
        // requests sent during the sync.
        assertEquals(listOf(0, 1, 2, 3), DeviceInfo.getGlassesTranslationDisplayModeLists())
        assertEquals(listOf(0, 1), DeviceInfo.getGlassesOfflineTranslationDisplayModeLists())
        assertEquals(listOf("zh-CN", "en-US"), GlassesTranslateLanguageHelper.getInstance().getOfflineLanguageList())
    }

    @Test
    fun glassesInfoAndBatteryUpdateDeviceInfoAndArePosted() {
        // Recorders are set up before the glasses send anything, so no post is missed.
        val info = rig.record("key_msg_go2_glasses_info")
        val battery = rig.record("key_msg_go2_glasses_battery_upload")
        // Speaker and ring states are set before sendInfo so that the info message carries them.
        // The ring mac, ring battery 64 and speaker mac are then expected in DeviceInfo.
        rig.glasses.speakerState = 0
        rig.glasses.ringState = 0
        rig.glasses.sendInfo()
        rig.glasses.reportBattery(42)
        rig.pump { info.isNotEmpty() && battery.isNotEmpty() }

        assertEquals("G2SN20240001", (info.single() as GlasInfoMessage.Body).sn)
        assertEquals(42, (battery.single() as GlasBatteryUploadMessage.Body).bat)
        assertEquals(42, DeviceInfo.getGlassesBatteryPower())
        val remote = DeviceInfo.getCurrentDevice()!!.remote
        // The info message updates the stored current device in place: address, SN and version all
        // match what the glasses sent.
        assertEquals(rig.glasses.mac, remote.address)
        assertEquals("G2SN20240001", remote.sn)
        assertEquals("V1.1.6", remote.version)
        assertEquals("Office-5G", DeviceInfo.getGlassesCurrentWifi().wifiName)
        assertEquals(2, DeviceInfo.getGlassesCurrentWifi().connectionStatus)
        assertEquals(rig.glasses.ringMac, DeviceInfo.getRingInfo().mac)
        assertEquals(64, DeviceInfo.getRingInfo().batteryPower)
        assertEquals(rig.glasses.speakerMac, DeviceInfo.getGlassesSpeakerInfo().mac)
        // After these messages the protocol version is also expected to be 15 or above and
        // platformCode to be B.
        assertTrue(ProtocolVersionManager.getInstance().isVersion15OrAbove())
        assertEquals("B", GlassesMessageManager.getInstance().platformCode)
    }

    @Test
    fun wifiRingSpeakerSearchesAndAcksArePosted() {
        val networks = rig.record("key_msg_go2_glasses_net_scan_list")
        val ringSearch = rig.record("key_msg_go2_glasses_ring_search_state_upload")
        val ring = rig.record("key_msg_go2_glasses_ring_state_upload")
        val speakers = rig.record("key_msg_go2_glasses_speaker_search_info_upload")
        val speakerState = rig.record("key_msg_go2_glasses_speaker_state_upload")
        val acks = rig.record("key_msg_go2_glasses_ack")
        val ble = BleDataManager.getInstance()

        // Five commands, each expected to earn one ack. The pump also waits for the speaker state
        // upload that follows the speaker connect.
        ble.sendScanWifi(true)
        ble.sendConnectRing()
        ble.sendFindSpeaker(FindSpeakerBean(true))
        ble.sendConnectSpeaker(ConnectSpeakerBean(rig.glasses.speakerName, rig.glasses.speakerMac))
        ble.sendFactoryReset(ResetMessage())
        rig.pump { acks.size == 5 && speakerState.isNotEmpty() }

        // Scan items are posted one event each, in the order the glasses listed them, with
        // frequency kept as a plain number.
        assertEquals(listOf("Office-5G", "Guest"), networks.map { (it as NetScanItemMessage.Body).ssid })
        assertEquals(listOf(5180, 2437), networks.map { (it as NetScanItemMessage.Body).frequency })
        // After sendConnectRing, ringSearchState ends at 1 and exactly one search-state event is
        // posted.
        assertEquals(1, GlassesMessageManager.getInstance().ringSearchState)
        assertEquals(1, ringSearch.size)
        assertEquals(rig.glasses.ringMac, (ring.single() as RingStateUploadBean.Body).mac)
        assertEquals(rig.glasses.ringMac, DeviceInfo.getRingInfo().mac)
        assertEquals(0, DeviceInfo.getRingInfo().connectionStatus)
        assertEquals(rig.glasses.speakerMac, (speakers.single() as SpeakerSearchInfoUploadBean.Body).mac)
        assertEquals(rig.glasses.speakerName, DeviceInfo.getGlassesSpeakerInfo().name)
        assertEquals(0, DeviceInfo.getGlassesSpeakerInfo().connectionStatus)
        // Each ack type is ack_ followed by the command type, and the acks arrive in send order.
        assertEquals(listOf("ack_net_scan", "ack_conn_ring", "ack_fin_spk", "ack_conn_spk", "ack_res_glas"), acks.map { (it as Ack).type })
        assertTrue(acks.all { (it as Ack).info == "suc" })
    }

    @Test
    fun translationStatusAndTextFromTheGlassesArePosted() {
        val status = rig.record("key_msg_go2_glasses_translate_status_reported")
        val text = rig.record("key_msg_go2_glasses_translation_content_sync")
        // Per the asserts below, mode 2 maps to DIALOGUE_TWO_SIDES and state 0 to ONLINE_START.
        // role 1 also shows up as translation scenario 1.
        rig.glasses.reportTranslationStatus(mode = 2, state = 0, role = 1)
        rig.glasses.sendTranslationText("你好，世界")
        rig.pump { status.isNotEmpty() && text.isNotEmpty() }

        assertEquals(0, (status.single() as TransStateUploadBean.Body).state)
        // The text event's payload is the plain string, not a wrapped body.
        assertEquals(listOf<Any?>("你好，世界"), text)
        val state = GlassesStateHelper.getInstance()
        assertEquals(TranslationStatusOptions.ONLINE_START, state.status)
        assertEquals(TranslationDisplayMode.DIALOGUE_TWO_SIDES, state.displayMode)
        assertEquals(1, state.role)
        assertTrue(state.isTranslating())
        assertEquals(1, DeviceInfo.getGlassesTranslationScenario())
    }

    @Test
    fun promptScriptGoesOutInChunksEachAnsweredByTheGlasses() {
        // Synchronized, so listener callbacks and the test's own reads can touch the list without
        // racing.
        val events = java.util.Collections.synchronizedList(mutableListOf<String>())
        val listener = object : GlassesPromptSyncHelper.SyncListener {
            override fun onProgress(progress: Float) { events += "progress %.2f".format(progress) }
            override fun onError(stat: Int) { events += "error $stat" }
            override fun onComplete() { events += "complete" }
            override fun onReadyError(stat: Int) { events += "readyError $stat" }
            override fun onStart2() { events += "start" }
            override fun onReady() { events += "ready" }
        }
        val helper = GlassesPromptSyncHelper.getInstance()
        helper.addCallback(listener)
        try {
            // Fifty copies of a six-character line plus an English tail. The size in the request
            // is counted in UTF-8 bytes: 50 × 18 + 18 = 918, not the 318 characters. total is 3,
            // and progress is reported after chunks one and two only (0.33, 0.67); the last chunk
            // ends in complete instead.
            val script = "第一行提词。".repeat(50) + "End of the script."
            helper.startPromptSyncFile("p42", "talk.txt", script)
            rig.pump { "complete" in events }

            assertEquals(listOf("start", "ready", "progress 0.33", "progress 0.67", "complete"), events.toList())
            assertEquals(script, rig.glasses.promptText)
            // Takes the first prompt_syncfile_req frame sent, whose body announces the chunk count
            // and byte size.
            val req = rig.glasses.commands.first { it.get("type").asString == "prompt_syncfile_req" }.getAsJsonObject("body")
            assertEquals(3, req.get("total").asInt)
            assertEquals(script.toByteArray().size, req.get("size").asInt)
        } finally {
            // The helper is a singleton, so the listener is removed even on failure to keep it out
            // of later tests.
            helper.removeCallback(listener)
        }
    }
}
