/*
 * Walks through the GO translation screens in one run and writes a PNG of each window or dialog;
 * the number in each file name is fixed and does not follow the order in which the shots are
 * taken. It starts without quota to capture the tab and the benefit dialog. It then grants quota
 * and goes through a conversation with its language, settings and server screens and back to the
 * tab, then the listening page with its guide and prompt, and finally the history. Each step waits
 * with rig.pump for its state to show, and then save draws the window after letting the main
 * looper run.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.translate

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.LanguageSelectDialog
import app.dialog.TranslateGuideDialog
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.activitys.translate.DialogueDetailActivity
import com.lorlania.inmolife.module_gosdevice.activitys.translate.TranslateHistoryActivity
import com.lorlania.inmolife.module_gosdevice.activitys.translate.TranslateServerSelectActivity
import com.lorlania.inmolife.module_gosdevice.activitys.translate.TranslateSetDetailActivity
import com.lorlania.inmolife.module_gosdevice.activitys.translate.TransparentActivity
import com.lorlania.inmolife.module_gosdevice.activitys.translate.VoiceDetailActivity
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Screenshots of the GO translation screens, saved as target/screens/gostrans-*.png. Not a test
 * (surefire's default includes leave it out); run it with -Dtest=TranslationScreens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TranslationScreens {
    private val t = GoTranslation()
    private val rig get() = t.rig
    /**
     * Resolved against the working directory; mkdirs leaves an existing folder as it is.
     */
    private val screens = File("target/screens").apply { mkdirs() }

    @Before
    fun setUp() {
        t.start()
    }

    @After
    fun tearDown() = t.stop()

    @Test
    fun saveTheScreens() {
        // Target index 0 for both the conversation and the listening pages.
        MMKVUtils.putInt("mode_voice_dialogue_to", 0)
        MMKVUtils.putInt("mode_voice_translate_to", 0)
        val home = t.dashboard()
        // The first shot waits for the quota check to have gone out, so the tab shows its answer.
        rig.pump { rig.company.lastBodies.containsKey("translate/voice/verification/v2") }
        save(home.window.decorView, "gostrans-1-tab")
        home.findViewById<View>(R.id.recycler_footer_layout).performClick()
        // Without quota the footer shows the benefit dialog rather than opening a conversation.
        rig.pump { ShadowDialog.getLatestDialog()?.isShowing == true }
        save(ShadowDialog.getLatestDialog().window!!.decorView, "gostrans-2-benefit")
        ShadowDialog.getLatestDialog().dismiss()

        // Granting quota now leaves the tab's clock stale, so the check is run again by hand
        // below.
        rig.company.grantQuota(rig.glasses.sn, 600)
        MMKVUtils.putBoolean("isShowTranslateDialogueGuide", true)
        SpeechRecognizer.utterance = "where is the station"
        // as on the tab's next showing
        t.tab(home).checkTranslateLimit()
        // 600 seconds read as 10 in the minutes field.
        rig.pump { home.findViewById<TextView>(R.id.row_minute_text).text == "10" }
        home.findViewById<View>(R.id.recycler_footer_layout).performClick()
        val conversation = t.opened(DialogueDetailActivity::class.java)
        rig.pump(20_000) { (conversation.findViewById<RecyclerView>(R.id.profile_recycler_view).adapter?.itemCount ?: 0) > 0 }
        // Also waits for the record, so the conversation page is complete when it is drawn.
        rig.pump { com.lorlania.inmolife.module_base.database.translate.TranslateDataBase.getDatabase()!!.translateDao().getAll().isNotEmpty() }
        save(conversation.window.decorView, "gostrans-4-conversation")
        conversation.findViewById<View>(R.id.source_language_text).performClick()
        rig.pump { ShadowDialog.getLatestDialog() is LanguageSelectDialog }
        save(ShadowDialog.getLatestDialog().window!!.decorView, "gostrans-9-languages")
        ShadowDialog.getLatestDialog().dismiss()
        conversation.findViewById<View>(R.id.profile_image_5).performClick()
        val settings = t.opened(TranslateSetDetailActivity::class.java)
        save(settings.window.decorView, "gostrans-7-settings")
        settings.findViewById<View>(R.id.icon_back).performClick()
        // The volume row starts the server selection screen, which opened then picks out of the
        // started activities.
        settings.findViewById<View>(R.id.row_volume).performClick()
        val servers = t.opened(TranslateServerSelectActivity::class.java)
        rig.pump(20_000) { servers.findViewById<RecyclerView>(R.id.guide_list).adapter?.itemCount == 3 }
        save(servers.window.decorView, "gostrans-8-servers")
        settings.finish()
        conversation.onBackPressed()
        // Leaving the conversation asks first; cancel ends the session and keeps its record, which
        // the tab's list then shows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_text).performClick()
        rig.pump { t.tab(home).view!!.findViewById<RecyclerView>(R.id.recycler_item_list).adapter!!.itemCount == 1 }
        save(home.window.decorView, "gostrans-3-tab-quota")

        SpeechRecognizer.utterance = "good morning"
        home.findViewById<View>(R.id.recycler_content_layout).performClick()
        // The content layout opens the listening page, and a guide dialog appears there first.
        val listening = t.opened(VoiceDetailActivity::class.java)
        rig.pump { ShadowDialog.getLatestDialog() is TranslateGuideDialog }
        save(ShadowDialog.getLatestDialog().window!!.decorView, "gostrans-11-guide")
        ShadowDialog.getLatestDialog().dismiss()
        // Speech is fed only after the glasses' microphone is on.
        rig.pump { rig.glasses.micOn }
        rig.glasses.speak(1.5)
        rig.pump(20_000) { (listening.findViewById<RecyclerView>(R.id.voice_recycler_view).adapter?.itemCount ?: 0) > 0 }
        save(listening.window.decorView, "gostrans-5-listen")
        // Built directly instead of through GoTranslation.opened, so it is not in the harness's
        // screens list and must be closed here.
        val prompt = org.robolectric.Robolectric.buildActivity(TransparentActivity::class.java).setup()
        save(ShadowDialog.getLatestDialog().window!!.decorView, "gostrans-10-prompt")
        prompt.pause().stop().destroy()
        listening.finish()

        home.findViewById<View>(R.id.recycler_header_panel).performClick()
        val history = t.opened(TranslateHistoryActivity::class.java)
        history.findViewById<View>(R.id.title).performClick()
        save(history.window.decorView, "gostrans-6-history")
    }

    /** Saves a window once it has settled (frames drawn as on screen). */
    private fun save(view: View, name: String) {
        rig.idle()
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // still gets a 1 by 1 canvas.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // Twenty frames of 16 ms move the main looper on by 320 ms so animations and posted work
        // can settle; each draw paints over the last, so the file holds the final frame.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            view.draw(Canvas(bitmap))
        }
        val file = File(screens, "$name.png")
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
