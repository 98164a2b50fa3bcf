/*
 * Checks the authentication handshake GlassesAuthenticationHelper runs once the link is ready, and
 * the sync burst that follows success. The success test first stores languages, a custom
 * vocabulary, brightness and volume. It then checks the order of distinct frame types and the
 * bodies drawn from those stored values. The two failure tests show that a silent or refusing peer
 * gets a false result, only the auth frame is sent and the link drops.
 */
package com.lorlania.inmolife.module_go2device.utils.helper

import android.app.Application
import ble.BleManager
import com.lorlania.inmolife.module_base.database.vocabulary.CustomVocabularyHelper
import com.lorlania.inmolife.module_base.database.vocabulary.CustomVocabularyRepository
import com.lorlania.inmolife.module_base.network.response.Accents
import com.lorlania.inmolife.module_base.network.response.Internationalization
import com.lorlania.inmolife.module_base.network.response.Language
import com.lorlania.inmolife.module_base.network.response.RemoteTranslateLanguageBean
import com.lorlania.inmolife.module_base.network.response.RemoteTranslateLanguageRegion
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Rig
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlassesAuthenticationHelperTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
    }

    @After
    fun tearDown() = rig.stop()

    /**
     * Fills all eleven Internationalization slots with the same text.
     */
    private fun names(text: String) = Internationalization(text, text, text, text, text, text, text, text, text, text, text)

    private fun storeLanguagesAndVocabulary() {
        val english = Language(listOf(Accents(1, "en-US", names("US"), "US", "", "")), "en", 1, names("English"), "English")
        val chinese = Language(listOf(Accents(1, "zh-CN", names("CN"), "CN", "", "")), "zh", 2, names("Chinese"), "Chinese")
        GlassesTranslateLanguageHelper.getInstance().saveTranslateLanguages(
            RemoteTranslateLanguageBean(listOf(RemoteTranslateLanguageRegion("AS", listOf(english, chinese), names("Asia"), "Asia", 1)), 1)
        )
        val helper = CustomVocabularyHelper.get()
        // Four entries, but the pages below hold Beijing and Shanghai, then Guangzhou alone. The
        // one-character entry is left out of what is sent.
        val vocabulary = helper.createVocabulary("names", "zh", "en").apply {
            customVocabularyContentList = listOf(
                helper.createVocabularyContent("北京", "Beijing"),
                helper.createVocabularyContent("上海", "Shanghai"),
                helper.createVocabularyContent("a", "too short"),
                helper.createVocabularyContent("广州", "Guangzhou"),
            )
        }
        // The suspend save runs on its own thread under runBlocking and is joined, so the
        // vocabulary is stored before the connection starts.
        val saver = Thread { runBlocking { CustomVocabularyRepository.get().saveVocabularies(arrayOf(vocabulary)) } }
        saver.start()
        saver.join()
    }

    @Test
    fun answeredAuthenticationPostsTrueAndSyncsTheGlasses() {
        storeLanguagesAndVocabulary()
        DeviceInfo.setGlassesBrightness(55)
        DeviceInfo.setGlassesPlaybackVolume(40)
        val results = rig.record("key_msg_go2_glasses_auth_feedback_result")

        rig.connectReady()
        rig.pump { "lang" in rig.commandTypes() }

        // Exactly one auth result, true, is posted on success.
        assertEquals(listOf<Any?>(true), results)
        assertTrue(rig.glasses.authAppId!!.isNotEmpty())
        assertEquals(
            listOf(
                "auth", "glas_stat_req", "trans_offline_lang", "trans_display_mode_set", "trans_state_req",
                "trans_sound_source_separation_set", "trans_display_mode_list_req", "set_bri", "set_vol",
                "set_timezone", "trans_set_lang", "trans_sync_config", "trans_custom_set", "lang"
            ),
            rig.commandTypes().distinct()
        )
        val frames = rig.glasses.commands.associateBy { it.get("type").asString }
        assertEquals(55, frames.getValue("set_bri").getAsJsonObject("body").get("val").asInt)
        assertEquals(40, frames.getValue("set_vol").getAsJsonObject("body").get("val").asInt)
        // The timezone sent is the device default zone id, not a stored setting.
        assertEquals(TimeZone.getDefault().id, frames.getValue("set_timezone").getAsJsonObject("body").get("timezone").asString)
        val lang = frames.getValue("trans_set_lang").getAsJsonObject("body")
        assertEquals("en", lang.get("glas_lang").asString)
        assertEquals("zh", lang.get("pho_lang").asString)

        // every ordered pair of the 11 languages cleared first, then the vocabulary in pages of two
        val custom = rig.glasses.commands.filter { it.get("type").asString == "trans_custom_set" }.map { it.getAsJsonObject("body") }
        // Eleven languages give 11 × 10 = 110 ordered pairs of different languages. Each pair gets
        // one empty frame with total 1, and the 2 vocabulary pages follow.
        assertEquals(110 + 2, custom.size)
        assertTrue(custom.take(110).all { it.get("total").asInt == 1 && it.getAsJsonArray("words").size() == 0 })
        val pages = custom.takeLast(2)
        assertEquals(listOf("zh", "zh"), pages.map { it.get("from").asString })
        // current is zero-based, and total gives the page count, the same on every page.
        assertEquals(listOf(0, 1), pages.map { it.get("current").asInt })
        assertEquals(listOf(2, 2), pages.map { it.get("total").asInt })
        assertEquals(listOf("北京", "上海"), pages[0].getAsJsonArray("words").map { it.asJsonObject.get("fromKey").asString })
        assertEquals(listOf("Guangzhou"), pages[1].getAsJsonArray("words").map { it.asJsonObject.get("toKey").asString })
    }

    @Test
    fun glassesThatNeverAnswerEndInAuthFailedAndADisconnect() {
        rig.glasses.answersAuth = false
        val results = rig.record("key_msg_go2_glasses_auth_feedback_result")
        rig.connectReady()
        // At 2900 nothing has been posted and the link is still up, so the auth timeout is later
        // than 2900.
        rig.advance(2900)
        assertTrue(results.isEmpty())
        assertTrue(rig.glasses.isConnected)

        rig.pump { results.isNotEmpty() && !rig.glasses.isConnected }

        assertEquals(listOf<Any?>(false), results)
        assertNull(BleManager.getInstance().getConnectedDevice())
        // After a failed handshake, canSendCommand stays false, and no frame besides auth was
        // sent.
        assertFalse(GlassesAuthenticationHelper.getInstance().canSendCommand())
        assertEquals(listOf("auth"), rig.commandTypes())
    }

    @Test
    fun refusedAuthenticationDisconnectsAtOnce() {
        // Refusal needs no clock advance: the false result and the disconnect follow the glasses'
        // answer directly.
        rig.glasses.grantsAuth = false
        val results = rig.record("key_msg_go2_glasses_auth_feedback_result")
        rig.connect()
        rig.pump { results.isNotEmpty() && !rig.glasses.isConnected }
        assertEquals(listOf<Any?>(false), results)
        assertEquals(listOf("auth"), rig.commandTypes())
    }
}
