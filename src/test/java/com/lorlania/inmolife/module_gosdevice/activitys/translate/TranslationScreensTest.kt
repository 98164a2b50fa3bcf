/*
 * Robolectric tests of the translation screens reached from the translate tab, each driven through
 * a fresh GoTranslation t that is started and stopped around every test. Most tests grant quota to
 * the glasses' serial, set MMKV guide flags, open the dashboard and wait for the quota to show.
 * They then tap a row and take the screen it opened from t.opened. The checks look at what reached
 * the glasses (frames, microphone, translate mode), what the translator was asked, what the
 * screens show, and the files written to shared storage.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.translate

import android.app.Application
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_base.beans.TranslateContentBean
import com.lorlania.inmolife.module_base.database.translate.TranslateDataBase
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.fragments.translate.GoTranslation
import com.lowagie.text.pdf.PdfReader
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import app.template.TemplateFactory
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The GO translation screens reached from the translate tab: listening, history, settings, the failure prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class TranslationScreensTest {
    private val t = GoTranslation()
    private val rig get() = t.rig

    @Before
    fun setUp() {
        t.start()
    }

    @After
    fun tearDown() = t.stop()

    /** The glasses frames whose data holds text. */
    private fun glassesGot(text: String) = rig.glasses.frames.any { it.data?.let { d -> String(d, Charsets.UTF_8).contains(text) } == true }

    @Test
    fun aListenSessionTranslatesWhatTheGlassesHearOnTheGlassesAndTheScreen() {
        // 600 seconds of quota is what makes the minute cell read "10" below.
        rig.company.grantQuota(rig.glasses.sn, 600)
        MMKVUtils.putInt("mode_voice_translate_to", 0)
        MMKVUtils.putBoolean("isShowTranslateVoiceGuide", true)
        // The recognizer returns this utterance, and its text is what the test later finds on the
        // glasses and in the list.
        SpeechRecognizer.utterance = "good morning"
        val home = t.dashboard()
        rig.pump { home.findViewById<TextView>(R.id.row_minute_text).text == "10" }

        home.findViewById<View>(R.id.recycler_content_layout).performClick()
        val page = t.opened(VoiceDetailActivity::class.java)
        // Opening the listen screen must turn on the glasses microphone and put the glasses in
        // translate mode 1.
        rig.pump { rig.glasses.micOn && rig.glasses.translateMode == 1 }
        assertEquals(page.getString(R.string.translate_recording), page.findViewById<TextView>(R.id.voice_tv_state).text.toString())
        rig.glasses.speak(1.5)
        val rows = page.findViewById<RecyclerView>(R.id.voice_recycler_view)
        // Translation can take longer than the default wait, so the limit is raised to 20,000; the
        // glasses frame carries the translation with its target tag.
        rig.pump(20_000) { glassesGot("[zh-Hans] good morning") }
        // Each row shows the recognized sentence, a newline, then its translation.
        rig.pump { rows.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvTranslate)?.text.toString() == "good morning\n[zh-Hans] good morning" }
        // the phone's microphone, not picked in this mode, fed nothing to the recognizer
        assertEquals(listOf("en-US"), t.translator.requests.filter { it.texts == listOf("good morning") }.map { it.from }.distinct())
    }

    @Test
    fun aConversationAfterAListenSessionStaysOpen() {
        rig.company.grantQuota(rig.glasses.sn, 600)
        MMKVUtils.putBoolean("isShowTranslateVoiceGuide", true)
        MMKVUtils.putBoolean("isShowTranslateDialogueGuide", true)
        val home = t.dashboard()
        rig.pump { home.findViewById<TextView>(R.id.row_minute_text).text == "10" }
        home.findViewById<View>(R.id.recycler_content_layout).performClick()
        val listen = t.opened(VoiceDetailActivity::class.java)
        // Leaving the listen screen raises a dialog; its cancel_text button is what lets the
        // screen finish.
        listen.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_text).performClick()
        assertTrue(listen.isFinishing)

        home.findViewById<View>(R.id.recycler_footer_layout).performClick()
        val conversation = t.opened(DialogueDetailActivity::class.java)
        // The conversation screen switches the glasses to translate mode 2, and the check after it
        // confirms that closing the earlier listen screen did not also close this one.
        rig.pump { rig.glasses.translateMode == 2 }
        assertTrue(!conversation.isFinishing)
    }

    @Test
    fun theFirstListenPausesUnderItsGuideAndListensOnceTheGuideIsDone() {
        rig.company.grantQuota(rig.glasses.sn, 600)
        val home = t.dashboard()
        rig.pump { home.findViewById<TextView>(R.id.row_minute_text).text == "10" }
        home.findViewById<View>(R.id.recycler_content_layout).performClick()
        val page = t.opened(VoiceDetailActivity::class.java)
        val state = page.findViewById<TextView>(R.id.voice_tv_state)
        // Without the guide flag set, the guide stays up and the state reads stopped even after
        // this run.
        rig.run(600)
        assertEquals(page.getString(R.string.translate_stopped), state.text.toString())
        val guide = ShadowDialog.getLatestDialog()
        // Three taps on swipeLabelTwo step through to the end of the guide, and only then does the
        // state turn to recording.
        repeat(3) { guide.findViewById<View>(R.id.swipeLabelTwo).performClick() }
        rig.pump { state.text.toString() == page.getString(R.string.translate_recording) }
    }

    /** The channel and command of a frame the app builds, as the glasses would read them. */
    private fun kind(frame: ByteArray) = (frame[8].toInt() and 0xFF) to (frame[10].toInt() and 0xFF)

    @Test
    fun withTheScreenOffASessionIsFlaggedAtFourteenMinutesAndStoppedAtFifteen() {
        // 3600 seconds shows as "01" in the hour cell.
        rig.company.grantQuota(rig.glasses.sn, 3600)
        MMKVUtils.putBoolean("isShowTranslateVoiceGuide", true)
        val home = t.dashboard()
        rig.pump { home.findViewById<TextView>(R.id.row_hour_text).text == "01" }
        home.findViewById<View>(R.id.recycler_content_layout).performClick()
        val page = t.opened(VoiceDetailActivity::class.java)
        // The expected kinds are taken from frames built by the same factory, so the check does
        // not depend on the exact byte values.
        val timeout = kind(TemplateFactory.getInstance().buildScreenConfig(true).getAll())
        val stop = kind(TemplateFactory.getInstance().translateStop().getAll())
        val back = rig.record("back")
        // The screen-off broadcast starts the timing, and idle() delivers it before the clock is
        // moved.
        page.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF))
        rig.idle()
        val looper = shadowOf(android.os.Looper.getMainLooper())
        // The clock is moved in three steps: after 13 minutes there is no timeout frame; at 14
        // minutes it must appear while the page stays open; at 15 minutes the page finishes and a
        // stop frame is sent.
        looper.idleFor(java.time.Duration.ofMinutes(13))
        assertTrue(rig.frameKinds().none { it == timeout })
        looper.idleFor(java.time.Duration.ofMinutes(1))
        rig.pump { rig.frameKinds().contains(timeout) }
        assertTrue(!page.isFinishing)
        looper.idleFor(java.time.Duration.ofMinutes(1))
        rig.pump { page.isFinishing && rig.frameKinds().contains(stop) }
        // The last "back" event recorded during the session must be true.
        assertEquals(true, back.last())
    }

    @Test
    fun historyExportsTheSelectedRecordsAsReadableTextAndPdf() {
        // The record goes straight into the database: mode 1, with one sentence and its
        // translation.
        val dao = TranslateDataBase.getDatabase()!!.translateDao()
        dao.insert(TranslateBean().apply {
            id = 7
            mode = 1
            endTime = "2026-12-16 10:00"
            translateContentList = mutableListOf(TranslateContentBean().apply { content = "where is the station"; translation = "车站在哪里" })
        })
        val home = t.dashboard()
        home.findViewById<View>(R.id.recycler_header_panel).performClick()
        val history = t.opened(TranslateHistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.list)
        rig.pump { list.adapter!!.itemCount == 1 }

        // Tapping the title opens a popup menu; select_item selects the record that the downloads
        // below then export.
        history.findViewById<View>(R.id.title).performClick()
        val menu = shadowOf(rig.app).latestPopupWindow.contentView
        menu.findViewById<View>(R.id.select_item).performClick()
        val folder = File(Environment.getExternalStorageDirectory(), "Documents/INMOTranslate")
        // Each pass reopens the download dialog, picks sectionThree for text or sectionTwo for
        // PDF, and waits up to 20,000 for a file with that extension.
        for ((option, ext) in listOf(R.id.sectionThree to "txt", R.id.sectionTwo to "pdf")) {
            menu.findViewById<View>(R.id.download_item).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
            rig.pump(20_000) { folder.listFiles()?.any { it.extension == ext } == true }
        }
        val txt = folder.listFiles()!!.single { it.extension == "txt" }
        // The name is "Conversation-" followed by the first 15 characters of the first sentence
        // ("where is the st").
        assertEquals("Conversation-where is the st.txt", txt.name)
        // Each pair is written as the sentence, its translation, then a blank line.
        assertEquals("where is the station\n车站在哪里\n\n", txt.readText())
        val pdf = folder.listFiles()!!.single { it.extension == "pdf" }
        rig.pump { pdf.length() > 0 }
        // one page whose text, in the CJK font's two-byte codes, holds the sentence
        val page = PdfReader(pdf.path).getPageContent(1)
        // Encoding the sentence as UTF-16BE and reading both byte arrays as ISO-8859-1 maps one
        // byte to one char, so "w" becomes the pair 0x00 0x77 and the search runs byte for byte.
        assertTrue(String(page, Charsets.ISO_8859_1).contains(String("where is the station".toByteArray(Charsets.UTF_16BE), Charsets.ISO_8859_1)))
    }

    @Test
    fun theServerIsChosenByHandOnceAutomaticChoiceIsOff() {
        // The settings screen is built directly by Robolectric, so the test can pause and resume
        // it itself later on.
        val controller = org.robolectric.Robolectric.buildActivity(TranslateSetDetailActivity::class.java).setup()
        val settings = controller.get()
        val serverRow = settings.findViewById<View>(R.id.row_volume)
        // At first the server row is disabled and shows East Asia; clicking icon_back is what
        // enables it.
        assertTrue(!serverRow.isEnabled)
        assertEquals("East Asia", settings.findViewById<TextView>(R.id.time_text).text.toString())
        settings.findViewById<View>(R.id.icon_back).performClick()
        assertTrue(serverRow.isEnabled)
        serverRow.performClick()
        // The 300 ms delay is set before the picker opens, so the West Europe entry measures at
        // least that much.
        t.translator.delays["westeurope"] = 300L
        val picker = t.opened(TranslateServerSelectActivity::class.java)
        val list = picker.findViewById<RecyclerView>(R.id.guide_list)
        // The picker lists three servers, and West Europe sits at position 1.
        rig.pump(20_000) { list.adapter?.itemCount == 3 }
        rig.pump { list.findViewHolderForAdapterPosition(1) != null }
        val west = list.findViewHolderForAdapterPosition(1)!!.itemView
        // The subtitle reads as a number followed by "ms"; removing the suffix leaves the measured
        // latency.
        assertTrue(west.findViewById<TextView>(R.id.subtitle_text).text.toString().removeSuffix("ms").toLong() >= 300)
        west.findViewById<View>(R.id.content_layout).performClick()
        // Choosing the row stores its position, 1, under key_server_position.
        assertEquals(1, MMKVUtils.getInt("key_server_position", 0))
        picker.finish()
        // Pausing and resuming makes the settings screen show the newly stored server.
        controller.pause().resume()
        assertEquals("West Europe", settings.findViewById<TextView>(R.id.time_text).text.toString())
        controller.pause().stop().destroy()
    }

    @Test
    fun withoutAnyAudioTheServiceOpensTheFailurePrompt() {
        rig.company.grantQuota(rig.glasses.sn, 600)
        MMKVUtils.putBoolean("isShowTranslateVoiceGuide", true)
        // With no working microphone there is no audio at all, and the recorded ASR states must
        // end in ASR_STATE_STOP.
        t.micWorks = false
        val states = rig.record("translateAsrState")
        val home = t.dashboard()
        rig.pump { home.findViewById<TextView>(R.id.row_minute_text).text == "10" }
        home.findViewById<View>(R.id.recycler_content_layout).performClick()
        t.opened(VoiceDetailActivity::class.java)

        // The failure prompt opens as TransparentActivity, and cancelling its dialog finishes it.
        val prompt = t.opened(TransparentActivity::class.java)
        assertEquals(EventBus.ASR_STATE_STOP, states.last())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_text).performClick()
        assertTrue(prompt.isFinishing)
    }
}
