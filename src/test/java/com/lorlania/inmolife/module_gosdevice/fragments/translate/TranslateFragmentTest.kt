package com.lorlania.inmolife.module_gosdevice.fragments.translate

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_base.database.translate.TranslateDataBase
import com.lorlania.inmolife.module_base.dialogs.BenefitDialog
import com.lorlania.inmolife.module_base.dialogs.ResultDialog
import com.lorlania.inmolife.module_base.dialogs.TranslateBenefitChangeDialog
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.activitys.translate.DialogueDetailActivity
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.GoGlasses

/** The GO translate tab: the quota, its checks, a conversation it starts, the server it picks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class TranslateFragmentTest {
    private val t = GoTranslation()
    private val rig get() = t.rig

    @Before
    fun setUp() {
        t.start()
    }

    @After
    fun tearDown() = t.stop()

    /**
     * Reads the quota clock as "HH:MM:SS" by joining the three row texts with colons, so a grant
     * of 600 seconds reads "00:10:00" and one of 3 seconds "00:00:03".
     */
    private fun hours(home: android.app.Activity) = listOf(R.id.row_hour_text, R.id.row_minute_text, R.id.row_second_text)
        .joinToString(":") { home.findViewById<TextView>(it).text }

    @Test
    fun withoutQuotaAConversationIsRefusedWithTheBenefitDialogAndTheRedeemCodeIsRefused() {
        val home = t.dashboard()
        rig.pump { rig.company.lastBodies["translate/voice/verification/v2"]?.get("sn")?.asString == rig.glasses.sn }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tabTranslate).visibility)

        // With no quota the footer opens the benefit dialog instead of a conversation, and its
        // upgrade button leads on to the redeem-code dialog.
        home.findViewById<View>(R.id.recycler_footer_layout).performClick()
        rig.pump { ShadowDialog.getLatestDialog() is BenefitDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.benefit_upgrade_text).performClick()
        rig.pump { ShadowDialog.getLatestDialog() is TranslateBenefitChangeDialog }
        val redeem = ShadowDialog.getLatestDialog()
        redeem.findViewById<EditText>(R.id.ex_change_code_edit_text).setText("FREE-HOUR")
        redeem.findViewById<View>(R.id.submit_text_view).performClick()
        rig.pump { ShadowDialog.getLatestDialog() is ResultDialog }
        // The code reached the server as exChangeCode, yet the clock still reads zero, so the
        // answer added no time.
        assertEquals("FREE-HOUR", rig.company.lastBodies["translate/decrypt/verification"]!!.get("exChangeCode").asString)
        assertEquals("00:00:00", hours(home))
        // nothing was started on the glasses
        assertTrue(rig.glasses.frames.none { it.channel == GoGlasses.CHANNEL_COMMAND && it.command == 0x1D })
    }

    @Test
    fun aGrantedConversationShowsItsRowsSavesTheRecordAndBillsItsTime() {
        // 600 seconds of quota, which the tab's clock must show as 00:10:00 before the footer is
        // tapped.
        rig.company.grantQuota(rig.glasses.sn, 600)
        rig.company.data.billingHeartbeat = 1
        // With target index 0 stored, the translator requests below are expected to ask for
        // zh-Hans.
        MMKVUtils.putInt("mode_voice_dialogue_to", 0)
        MMKVUtils.putBoolean("isShowTranslateDialogueGuide", true)
        // The recognizer reports this text, which the test then expects in the translator
        // requests, the first row and the saved record.
        SpeechRecognizer.utterance = "where is the station"
        val home = t.dashboard()
        rig.pump { hours(home) == "00:10:00" }

        home.findViewById<View>(R.id.recycler_footer_layout).performClick()
        val page = t.opened(DialogueDetailActivity::class.java)
        // the glasses were set to the conversation mode and told to translate
        rig.pump { rig.glasses.translateMode == 2 }
        val rows = page.findViewById<RecyclerView>(R.id.profile_recycler_view)
        rig.pump(20_000) { rows.adapter!!.itemCount > 0 && rig.company.billing.isNotEmpty() }
        rig.pump(20_000) { t.translator.requests.any { it.texts == listOf("where is the station") && it.to == listOf("zh-Hans") } }
        rig.pump { page.findViewById<RecyclerView>(R.id.profile_recycler_view).findViewHolderForAdapterPosition(0) != null }
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        rig.pump { row.findViewById<TextView>(R.id.textTranslation).text == "[zh-Hans] where is the station" }
        // The first billing report of the session has type "1", and leaving the page below must
        // add one of type "2".
        assertEquals("1", rig.company.billing.first().get("type").asString)

        // leaving the page ends the session: the time used is reported and the record kept
        page.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_text).performClick()
        rig.pump { rig.company.billing.any { it.get("type").asString == "2" } }
        // The database was emptied in GoTranslation.start, so this session's record is the only
        // entry.
        val saved = TranslateDataBase.getDatabase()!!.translateDao().getAll()
        assertEquals(1, saved.size)
        assertEquals("where is the station", saved[0].translateContentList.first().content)
        assertEquals("[zh-Hans] where is the station", saved[0].translateContentList.first().translation)
        rig.pump { t.tab(home).view!!.findViewById<RecyclerView>(R.id.recycler_item_list).adapter!!.itemCount == 1 }
    }

    @Test
    fun whenTheGrantedTimeIsUsedUpTheConversationEndsAndBillingStops() {
        // Three seconds of quota, shown as 00:00:03, run out during the conversation.
        rig.company.grantQuota(rig.glasses.sn, 3)
        rig.company.data.billingHeartbeat = 1
        MMKVUtils.putBoolean("isShowTranslateDialogueGuide", true)
        val home = t.dashboard()
        rig.pump { hours(home) == "00:00:03" }

        home.findViewById<View>(R.id.recycler_footer_layout).performClick()
        val page = t.opened(DialogueDetailActivity::class.java)
        rig.pump(20_000) { page.isFinishing }
        // The page finishes by itself, and the last dialog carries the limit message.
        assertEquals(home.getString(R.string.translate_limit), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_message).text.toString())
        // Counts the reports once the page has finished; running the rig on must leave the count
        // unchanged, which shows that billing stopped with the conversation.
        val reports = rig.company.billing.size
        rig.run(2500)
        assertEquals(reports, rig.company.billing.size)
    }

    @Test
    fun openingTheTabPicksTheFastestSpeechServer() {
        // Slows two of the three regions and leaves westeurope with no delay entry; the tab must
        // then store position 1 after probing all three regions.
        t.translator.delays["eastasia"] = 600L
        t.translator.delays["eastus"] = 300L
        t.dashboard()
        rig.pump(20_000) { MMKVUtils.getInt("key_server_position", -1) == 1 }
        assertEquals(setOf("eastasia", "westeurope", "eastus"), t.translator.requests.map { it.region }.toSet())
    }
}
