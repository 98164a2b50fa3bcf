/*
 * Drives BleDataManager's send methods over a Go2Rig connection and checks what the rig's glasses
 * record. The first test walks a table that pairs each sender lambda with the frame type and body
 * it should produce. It fires every entry, then compares the send order, the shared version and
 * terminal fields and each body. The second test checks that file bytes and raw commands arrive as
 * separate streams. The last shows that frames queued before authentication completes are dropped.
 * setUp starts the rig and tearDown stops it around every test.
 */
package com.lorlania.inmolife.module_go2device.utils.bt

import android.app.Application
import androidx.lifecycle.Observer
import com.caldano.inmogo2protocolmodule.bean.glas.CleanCacheMessage
import com.caldano.inmogo2protocolmodule.bean.glas.GlasSystemLangMessage
import com.caldano.inmogo2protocolmodule.bean.glas.NetMessage
import com.caldano.inmogo2protocolmodule.bean.glas.NetRemoveConfigMessage
import com.caldano.inmogo2protocolmodule.bean.glas.ResetMessage
import com.caldano.inmogo2protocolmodule.bean.glas.SetBrightnessMessage
import com.caldano.inmogo2protocolmodule.bean.glas.SetVolumeMessage
import com.caldano.inmogo2protocolmodule.bean.glas.TimeZoneMessage
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.Config as PromptConfig
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSetLineBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSetSpeedBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSyncConfigBean
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSyncFileReq
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptTurnPageModeBean
import com.caldano.inmogo2protocolmodule.bean.glas.ring.DisconnectRingBean
import com.caldano.inmogo2protocolmodule.bean.glas.ring.RemoveRingBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.ConnectSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.DisConnectSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.FindSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.RemoveSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.CustomTranslateBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransEnableWFBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetFontBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetLangBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetStateBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSyncConfigBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.Word
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Rig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BleDataManagerTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own rig, started in setUp
     * and stopped in tearDown.
     */
    private val rig = Go2Rig()
    /**
     * This is a getter, not a stored value, so every use goes through getInstance again.
     */
    private val ble get() = BleDataManager.getInstance()

    @Before
    fun setUp() {
        rig.start()
    }

    @After
    fun tearDown() = rig.stop()

    /**
     * Builds an expected body by choosing the addProperty or add overload from each value's
     * runtime type. The when has no else branch, so a value of any other type adds no key, and
     * expected bodies can hold only numbers, booleans, strings or JSON elements.
     */
    private fun body(vararg pairs: Pair<String, Any>): JsonObject = JsonObject().apply {
        pairs.forEach { (k, v) ->
            when (v) {
                is Number -> addProperty(k, v)
                is Boolean -> addProperty(k, v)
                is String -> addProperty(k, v)
                is JsonElement -> add(k, v)
            }
        }
    }

    @Test
    fun everySendWritesAWellFormedFrame() {
        // lang is the last distinct type of the post-auth sync, as the authentication test shows.
        // Waiting for it and then clearing the list means only frames from the table below are
        // compared.
        rig.connectAuthenticated()
        rig.pump { "lang" in rig.commandTypes() }
        rig.glasses.commands.clear()

        // The expected words array repeats this Word's fromKey and toKey, so the Word must be
        // serialised under those exact field names.
        val word = Word().apply { fromKey = "北京"; toKey = "Beijing" }
        val promptConfig = PromptConfig()
        // Each entry pairs a sender with the type and body it must produce. List order is also the
        // expected wire order. Bodies are compared as JsonObject values, so key order inside a
        // body does not matter, but every key and value must match.
        val expected = listOf<Pair<() -> Unit, Pair<String, JsonObject>>>(
            { ble.sendRemoveSpeaker(RemoveSpeakerBean("Spk", "AA:BB:CC:DD:EE:01")) } to ("rm_spk" to body("name" to "Spk", "mac" to "AA:BB:CC:DD:EE:01")),
            { ble.sendRemoveRing(RemoveRingBean("Ring", "AA:BB:CC:DD:EE:02")) } to ("rm_ring" to body("name" to "Ring", "mac" to "AA:BB:CC:DD:EE:02")),
            { ble.sendFindSpeaker(FindSpeakerBean(true)) } to ("fin_spk" to body("fin_stat" to true)),
            { ble.sendCustomTranslate(CustomTranslateBean("zh", "en", 1, 0, arrayOf(word))) } to
                ("trans_custom_set" to body("from" to "zh", "to" to "en", "words" to JsonParser.parseString("""[{"fromKey":"北京","toKey":"Beijing"}]"""), "total" to 1, "current" to 0)),
            { ble.sendGlassesNetwork(NetMessage("Home", "secret", true, "WPA2"), null) } to
                ("net" to body("name" to "Home", "pwd" to "secret", "band5G" to true, "wpa" to "WPA2")),
            { ble.sendGlassesNetworkRemoveConfig(NetRemoveConfigMessage("Home")) } to ("net_remove_config" to body("ssid" to "Home")),
            { ble.sendSystemLanguage(GlasSystemLangMessage("CN", "zh")) } to ("lang" to body("country" to "CN", "name" to "zh")),
            { ble.sendTimeZone(TimeZoneMessage("2024-05-01 10:00:00", "Asia/Shanghai")) } to
                ("set_timezone" to body("time" to "2024-05-01 10:00:00", "timezone" to "Asia/Shanghai")),
            { ble.sendTranslationDisplayMode(2, 1) } to ("trans_display_mode_set" to body("mode" to 2, "offli_mode" to 1)),
            { ble.sendTranslationFontSize(TransSetFontBean(0, 3)) } to ("trans_set_fon" to body("mode" to 0, "fontsize" to 3)),
            { ble.sendTranslationLanguage(TransSetLangBean(0, "en", "zh", "en-US", "zh-CN")) } to
                ("trans_set_lang" to body("mode" to 0, "glas_lang" to "en", "pho_lang" to "zh", "glas_accent" to "en-US", "pho_accent" to "zh-CN")),
            { ble.sendTranslationStatus(TransSetStateBean(1, 0)) } to ("trans_set_state" to body("mode" to 1, "state" to 0)),
            { ble.sendSwearWordBlocking(TransEnableWFBean(0, true)) } to ("trans_set_wordfilt" to body("mode" to 0, "enable" to true)),
            { ble.sendTranslationSyncConfig(TransSyncConfigBean(0, "en", "zh", "en-US", "zh-CN", 2, 4, false, true)) } to
                ("trans_sync_config" to body("mode" to 0, "glas_lang" to "en", "pho_lang" to "zh", "fontsize" to 2, "line" to 4,
                    "red" to false, "wordfilt" to true, "glas_accent" to "en-US", "pho_accent" to "zh-CN")),
            { ble.sendPromptSetLine(PromptSetLineBean("p1", 0, 3)) } to ("prompt_set_lines" to body("mode" to 0, "line" to 3, "id" to "p1")),
            { ble.sendPromptSetSpeed(PromptSetSpeedBean("p1", 5, 2)) } to ("prompt_turnpage_speed" to body("speed" to 5, "speedSec" to 2, "id" to "p1")),
            { ble.sendPromptSyncConfig(PromptSyncConfigBean(arrayOf(promptConfig))) } to
                ("prompt_sync_config" to JsonParser.parseString("""{"configs":[${com.google.gson.Gson().toJson(promptConfig)}]}""").asJsonObject),
            { ble.sendPromptTurnPageMode(PromptTurnPageModeBean("p1", 1)) } to ("prompt_turnpage_mode" to body("mode" to 1, "id" to "p1")),
            { ble.sendSoundSourceSeparation(true) } to ("trans_sound_source_separation_set" to body("isSouSourSepar" to true)),
            { ble.sendScanWifi(true) } to ("net_scan" to body("start" to true)),
            { ble.sendConnectRing() } to ("conn_ring" to JsonObject()),
            { ble.sendUpdateGlassOs() } to ("update_glas" to JsonObject()),
            { ble.sendUploadGlasLog() } to ("upload_glas_log" to JsonObject()),
            { ble.sendBrightness(SetBrightnessMessage(70)) } to ("set_bri" to body("val" to 70)),
            { ble.sendVolume(SetVolumeMessage(20)) } to ("set_vol" to body("val" to 20)),
            { ble.sendCleanCache(CleanCacheMessage()) } to ("cle_glas" to JsonObject()),
            { ble.sendConnectSpeaker(ConnectSpeakerBean("Spk", "AA:BB:CC:DD:EE:01")) } to ("conn_spk" to body("name" to "Spk", "mac" to "AA:BB:CC:DD:EE:01")),
            { ble.sendDisconnectRing(DisconnectRingBean("Ring", "AA:BB:CC:DD:EE:02")) } to ("discon_ring" to body("name" to "Ring", "mac" to "AA:BB:CC:DD:EE:02")),
            { ble.sendDisconnectSpeaker(DisConnectSpeakerBean("Spk", "AA:BB:CC:DD:EE:01")) } to ("discon_spk" to body("name" to "Spk", "mac" to "AA:BB:CC:DD:EE:01")),
            { ble.sendFactoryReset(ResetMessage()) } to ("res_glas" to JsonObject()),
            { ble.sendGetGlassesInfo() } to ("glas_stat_req" to JsonObject()),
            { ble.sendGetTranslationState() } to ("trans_state_req" to JsonObject()),
            { ble.sendGetOfflineTranslationList() } to ("trans_offline_lang" to JsonObject()),
            { ble.sendGetTransDisplayModeList() } to ("trans_display_mode_list_req" to JsonObject()),
            { ble.sendPromptSyncFileCancel() } to ("prompt_syncfile_cancel" to JsonObject()),
            { ble.sendPromptSyncFile(PromptSyncFileReq("p1", 2, 500, "script.txt")) } to
                ("prompt_syncfile_req" to body("total" to 2, "size" to 500, "id" to "p1", "file" to "script.txt")),
        )
        // All senders run before any waiting. The frames therefore queue back to back, and the
        // pump waits until at least one frame per entry has arrived.
        expected.forEach { it.first() }
        rig.pump { rig.glasses.commands.size >= expected.size }

        // Comparing the whole type list first catches a missing, extra or reordered frame. zip
        // below stops at the shorter list and would not notice these.
        assertEquals(expected.map { it.second.first }, rig.commandTypes())
        rig.glasses.commands.zip(expected).forEach { (frame, want) ->
            assertEquals("0.0.15", frame.get("version").asString)
            assertEquals("android", frame.get("terminal").asString)
            // The frame type serves as the assertion message. A frame without a body counts as an
            // empty object, matching the entries that expect JsonObject().
            assertEquals(want.second.first, want.second.second, frame.getAsJsonObject("body") ?: JsonObject())
        }
    }

    @Test
    fun rawCommandsAndFileStreamGoToTheirOwnCharacteristics() {
        rig.connectAuthenticated()
        rig.pump { "lang" in rig.commandTypes() }
        rig.glasses.packets.clear()
        // Bytes 0 to 49 in order, so any lost, repeated or reordered byte shows in the array
        // comparison.
        val file = ByteArray(50) { it.toByte() }
        ble.sendFileStream(file)
        ble.sendRawCommand(byteArrayOf(0, 1, 0x41))
        // Waits for both streams. single() then also requires exactly one raw packet, so no file
        // bytes may show up among the packets.
        rig.pump { rig.glasses.fileStream.size() == 50 && rig.glasses.packets.isNotEmpty() }
        assertArrayEquals(file, rig.glasses.fileStream.toByteArray())
        assertArrayEquals(byteArrayOf(0, 1, 0x41), rig.glasses.packets.single())
    }

    @Test
    fun ofTheFramesQueuedBeforeTheLinkIsReadyOnlyTheAuthFrameIsSent() {
        // Queues two ordinary frames as soon as bind_status reports bindSuccess. Because the
        // glasses will not answer auth, these frames wait behind an unfinished authentication.
        val queueOnConnect = Observer<Any?> {
            if (it == "bindSuccess") {
                ble.sendGetGlassesInfo()
                ble.sendBrightness(SetBrightnessMessage(66))
            }
        }
        EventBus.getInstance().observe("bind_status", queueOnConnect)
        try {
            rig.glasses.answersAuth = false
            rig.connect()
            // Waits for the first frame, then advances the rig by 1000 so the queue drain runs
            // before the checks.
            rig.pump { rig.glasses.commands.isNotEmpty() }
            rig.advance(1000)
            // The queue is drained in one go: the auth frame (priority 0) is written, the others dropped.
            assertEquals(0, ble.commandQueue.size)
            assertEquals(listOf("auth"), rig.commandTypes())
        } finally {
            // EventBus.getInstance() is shared, so a leftover observer would queue frames on every
            // later bindSuccess in other tests.
            EventBus.getInstance().removeObserver("bind_status", queueOnConnect)
        }
    }
}
