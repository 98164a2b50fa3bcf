package com.lorlania.inmolife.module_go2device.activitys.translate

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_base.beans.TranslateContentBean
import com.lorlania.inmolife.module_base.database.translate.TranslateDataBase
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_go2device.activitys.container.Dashboard
import com.lorlania.inmolife.module_go2device.activitys.translate.intro.TranslateIntroActivity
import com.lorlania.inmolife.module_go2device.bean.TranslationStatusOptions
import com.lorlania.inmolife.module_go2device.dialogs.ChoiceDialog
import com.lorlania.inmolife.module_go2device.dialogs.DialogueSceneSettingDialog
import com.lorlania.inmolife.module_go2device.dialogs.Tip3Dialog
import com.lorlania.inmolife.module_go2device.dialogs.Tips2Dialog
import com.lorlania.inmolife.module_go2device.dialogs.TranslateDownloadDialog
import com.lorlania.inmolife.module_go2device.dialogs.TranslateMenuDialog
import com.lorlania.inmolife.module_go2device.dialogs.TranslationHistoryDialog
import com.lorlania.inmolife.module_go2device.dialogs.TranslationMaskedDisplayModeDialog
import com.lorlania.inmolife.module_go2device.dialogs.TranslationOfflineLanguageDialog
import com.lorlania.inmolife.module_go2device.adapter.TranslationDisplayModeAdapter
import com.lorlania.inmolife.module_go2device.bean.TranslationDisplayModeEntity
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.TranslateFileWriter
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import com.lowagie.text.pdf.PdfReader
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The GO2 translation screen, reached as the user does: the dashboard's translate tab starts the
 * listen scene on the glasses stand-in, whose report opens the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class TranslateScreenTest {
    private val d = Dashboard()
    private val rig get() = d.rig
    private val history get() = TranslateDataBase.getDatabase()!!.translateDao()
    private lateinit var opened: List<Intent>
    private var screen: ActivityController<TranslateActivity>? = null

    @Before
    fun setUp() {
        d.start()
        TranslateDataBase.getDatabase()!!.clearAllTables()
        File(TranslateFileWriter.translateDir).deleteRecursively()
    }

    @After
    fun tearDown() {
        // The screen's view models leave the app's bus, as when the screen closes.
        screen?.pause()?.stop()?.destroy()
        d.stop()
    }

    /** Dashboard → translate tab → listen scene; the glasses' answer opens the screen. */
    private fun openScreen(): TranslateActivity {
        d.connectGlasses()
        rig.glasses.reportTranslationStatus(mode = 0, state = 2)
        rig.pump { GlassesStateHelper.getInstance().status == TranslationStatusOptions.ONLINE_EXIT }
        d.open()
        rig.pump { GlassesTranslateLanguageHelper.getInstance().getTranslateLanguages().data.isNotEmpty() }
        d.tap(R.id.clTranslate)
        d.started()
        d.tap(R.id.ivListenTranslationScene)
        val seen = mutableListOf<Intent>()
        rig.pump { seen += d.started(); seen.size == 2 }
        opened = seen
        val intent = seen.single { it.component!!.className == TranslateActivity::class.java.name }
        screen = Robolectric.buildActivity(TranslateActivity::class.java, intent).setup()
        return screen!!.get()
    }

    private inline fun <reified T : Dialog> dialog(): T = ShadowDialog.getShownDialogs().filterIsInstance<T>().last { it.isShowing }

    /** A finished sentence from the glasses, once the screen shows it (chunks are handled one at a time). */
    private fun text(screen: TranslateActivity, role: Int, content: String) {
        rig.glasses.sendTranslationText(
            JsonObject().apply { addProperty("role", role); addProperty("content", content); addProperty("isSentence", true) }.toString())
        rig.pump { screen.translateViewModel.translateContentListLiveData.value.orEmpty().any { it.content == content } }
    }

    private fun Dialog.message() = findViewById<android.widget.TextView>(R.id.MESSAGE_TEXT)?.text?.toString()

    /** Reads on the writer's thread, where it makes and shows its notices (views stay with their thread). */
    private fun <T> onWriter(read: () -> T): T = java.util.concurrent.FutureTask(read).also {
        android.os.Handler(TranslateFileWriter.getInstance().handlerThread.looper).post(it)
    }.get(60, java.util.concurrent.TimeUnit.SECONDS)

    /** The history dialog opened from the screen and switched to edit mode, its count rows shown. */
    private fun editHistory(screen: TranslateActivity, count: Int): TranslationHistoryDialog {
        screen.binding.ivHistoricalRecord.performClick()
        val list = dialog<TranslationHistoryDialog>()
        rig.pump { list.mTranslateHistoryAdapter.itemCount == count }
        list.findViewById<View>(R.id.endImage).performClick()
        rig.pump { list.findViewById<RecyclerView>(R.id.recyclerView).childCount == count }
        return list
    }

    private fun record(vararg lines: String) = history.insert(TranslateBean().apply {
        endTime = "2025-01-0${lines.size} 10:00"
        translateContentList = lines.map { TranslateContentBean().apply { content = it } }
    })

    @Test
    fun theScreenShowsTheLanguagesInForceAndStaysOverTheScenesIntro() {
        val screen = openScreen()
        rig.pump { screen.binding.glassesLanguageTv.text.isNotEmpty() && screen.binding.phoneLanguageTv.text.isNotEmpty() }
        assertEquals("English", screen.binding.glassesLanguageTv.text.toString())
        assertEquals("Chinese", screen.binding.phoneLanguageTv.text.toString())

        // The glasses answered before the intro showed: the intro, opening after the screen,
        // closes itself and leaves the screen on top.
        val introIntent = opened.single { it.component!!.className == TranslateIntroActivity::class.java.name }
        val intro = Robolectric.buildActivity(TranslateIntroActivity::class.java, introIntent).setup().get()
        rig.pump { intro.isFinishing }
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aSessionStoppedOnTheScreenIsSavedInTheHistory() {
        val screen = openScreen()
        text(screen, 0, "Good morning")
        text(screen, 1, "早上好")
        screen.binding.llTranslationStop.performClick()
        rig.pump { screen.isFinishing }

        val saved = history.getAll().single()
        assertEquals(listOf("Good morning", "早上好"), saved.translateContentList.map { it.content })
        assertEquals(listOf(false, true), saved.translateContentList.map { it.isPhone })
        assertEquals(0, saved.mode)
    }

    @Test
    fun checkedRecordsDownloadToThePhoneInEachFormatAndTheWifiWayNeedsTheGlassesOnWifi() {
        record("Alpha one")
        record("Bravo two", "布拉沃")
        record("Charlie three", "查理")
        val screen = openScreen()
        val rows = editHistory(screen, 3).findViewById<RecyclerView>(R.id.recyclerView)
        // The two newest records are checked.
        rows.getChildAt(0).performClick()
        rows.getChildAt(1).performClick()
        val menu = dialog<TranslateMenuDialog>()
        val finished = screen.getString(R.string.file_write_finished)

        val options = listOf(R.id.choice_first to "txt", R.id.choice_second to "doc", R.id.choice_third to "pdf")
        for ((option, extension) in options) {
            menu.findViewById<View>(R.id.translate_menu_download).performClick()
            dialog<TranslateDownloadDialog>().findViewById<View>(R.id.translate_download_phone).performClick()
            dialog<ChoiceDialog>().findViewById<View>(option).performClick()
            // The writer tells when the batch is done; the notice closes by itself.
            rig.pump(20_000) { onWriter { DialogHelper.getCurrentDialog()?.message() } == finished }
            // (Its 2 s pass on the looper's clock, which a loaded machine moves slowly.)
            rig.pump(60_000) { DialogHelper.getCurrentDialog() == null }
            assertEquals(2, File(TranslateFileWriter.translateDir).listFiles { f -> f.extension == extension }!!.size)
        }
        fun files(extension: String) = File(TranslateFileWriter.translateDir).listFiles { f -> f.extension == extension }!!.sortedBy { it.name }
        for (extension in listOf("txt", "doc")) {
            assertEquals(listOf("Bravo two\n布拉沃\n", "Charlie three\n查理\n"), files(extension).map { it.readText() })
        }
        // The PDF's text is in the library's CJK font (STSong-Light, UniGB-UCS2-H), which shows
        // UCS-2 text: each record's lines stand in its page as UTF-16.
        fun pdfPage(file: File) = PdfReader(file.absolutePath).use { String(it.getPageContent(1), Charsets.ISO_8859_1) }
        fun utf16(text: String) = String(text.toByteArray(Charsets.UTF_16BE), Charsets.ISO_8859_1)
        val pages = files("pdf").map(::pdfPage)
        assertTrue(pages[0].contains(utf16("Bravo two")) && pages[0].contains(utf16("布拉沃")))
        assertTrue(pages[1].contains(utf16("Charlie three")) && pages[1].contains(utf16("查理")))
        assertTrue(files("pdf").all { String(it.readBytes(), Charsets.ISO_8859_1).contains("/STSong-Light") })

        // The glasses are not on Wi-Fi (the stand-in reports "connecting"): their Wi-Fi page opens.
        d.started()
        menu.findViewById<View>(R.id.translate_menu_download).performClick()
        dialog<TranslateDownloadDialog>().findViewById<View>(R.id.translate_download_wifi).performClick()
        rig.idle()
        assertEquals("${Dashboard.SCREENS}.distributionnetwork.DistributionNetworkActivity", d.started().single().component!!.className)
    }

    @Test
    fun aCheckedRecordDeletedFromTheMenuLeavesTheStoreAndTheHistoryCloses() {
        record("Alpha one")
        record("Bravo two", "布拉沃")
        val list = editHistory(openScreen(), 2)
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        // The newest record is checked, deleted from the menu and the deletion confirmed.
        rows.getChildAt(0).performClick()
        val menu = dialog<TranslateMenuDialog>()
        menu.findViewById<View>(R.id.translate_menu_delete).performClick()
        dialog<Tips2Dialog>().findViewById<View>(R.id.title_text).performClick()
        rig.idle()
        assertEquals(listOf("Alpha one"), history.getAll().map { it.translateContentList.first().content })
        // The history closes out of edit mode, its menu with it.
        assertFalse(list.isShowing || list.editMode || menu.isShowing)
    }

    @Test
    fun theMenusConfirmedDeleteWithNothingCheckedDeletesNothing() {
        record("Alpha one")
        // A row checked, then unchecked: the menu stays, and its delete asks as the first commit has it.
        val rows = editHistory(openScreen(), 1).findViewById<RecyclerView>(R.id.recyclerView)
        rows.getChildAt(0).performClick()
        rows.getChildAt(0).performClick()
        dialog<TranslateMenuDialog>().findViewById<View>(R.id.translate_menu_delete).performClick()
        dialog<Tips2Dialog>().findViewById<View>(R.id.title_text).performClick()
        rig.idle()
        assertEquals(listOf("Alpha one"), history.getAll().map { it.translateContentList.first().content })
    }

    @Test
    fun theSettingsPanelWritesTheSceneFaceToFaceOnlyOnceExplained() {
        val screen = openScreen()
        screen.binding.ivSetting.performClick()
        val panel = dialog<DialogueSceneSettingDialog>()
        // Face to face is written only once its explanation is confirmed.
        val before = rig.glasses.commands.size
        panel.binding.tvSceneFace.performClick()
        rig.idle()
        assertFalse(rig.commandTypes().drop(before).contains("trans_display_mode_set"))
        dialog<Tip3Dialog>().binding.tvTipConfirm.performClick()
        rig.pump { rig.commandTypes().drop(before).contains("trans_display_mode_set") }
        assertEquals(1, DeviceInfo.getGlassesTranslationScenario())
        panel.binding.tvSceneFree.performClick()
        rig.pump { DeviceInfo.getGlassesTranslationScenario() == 0 }
    }

    @Test
    fun theMenusDisplayModeEntryOffersTheModesAndAPickIsStoredAndSent() {
        val screen = openScreen()
        screen.binding.ivHistoricalRecord.performClick()
        dialog<TranslationHistoryDialog>().findViewById<View>(R.id.endImage).performClick()
        dialog<TranslateMenuDialog>().findViewById<View>(R.id.translate_menu_display_mode).performClick()
        val modes = dialog<TranslationMaskedDisplayModeDialog>().binding.recyclerView
        rig.pump { modes.childCount >= 2 }
        val picked = ((modes.adapter as TranslationDisplayModeAdapter).currentList[1] as TranslationDisplayModeEntity).mode
        val before = rig.glasses.commands.size
        modes.getChildAt(1).performClick()
        rig.pump { rig.commandTypes().drop(before).contains("trans_display_mode_set") }
        assertEquals(picked, DeviceInfo.glassesTranslationDisplayMode)
    }

    @Test
    fun anOfflinePickIsNamedOnTheScreen() {
        val screen = openScreen()
        rig.glasses.reportTranslationStatus(mode = 0, state = 4)
        rig.pump { GlassesStateHelper.getInstance().isOfflineSession() }
        rig.pump { screen.translateLanguageViewModel.offlineGlassesLanguagesData.value.orEmpty().size == 2 }
        assertEquals("English", screen.binding.glassesLanguageTv.text.toString())
        // In the listen scene the other side's control offers the glasses' offline languages,
        // once it has read the languages in force again.
        val loaded = screen.translateLanguageViewModel.offlineGlassesLanguagesData.value
        screen.binding.vPhoneLanguage.performClick()
        val rows = dialog<TranslationOfflineLanguageDialog>().findViewById<RecyclerView>(R.id.translation_language_list)
        rig.pump { rows.childCount == 2 && screen.translateLanguageViewModel.offlineGlassesLanguagesData.value !== loaded }
        // The first (zh-CN): saved for the glasses, and their label names it.
        rows.getChildAt(0).performClick()
        rig.pump { screen.binding.glassesLanguageTv.text.toString() == "Chinese" }
        assertEquals("zh-CN", GlassesTranslateLanguageHelper.getInstance().getSelectedGlassesTranslationLanguage().countryCode)
    }

    @Test
    fun anOfflinePickIsSentToTheGlassesAndTheHistoryPagesOnScroll() {
        repeat(25) { record("Record $it") }
        val screen = openScreen()
        rig.glasses.reportTranslationStatus(mode = 0, state = 4)
        rig.pump { GlassesStateHelper.getInstance().isOfflineSession() }
        rig.pump { screen.translateLanguageViewModel.offlineGlassesLanguagesData.value.orEmpty().size == 2 }
        screen.binding.vGlassesLanguage.performClick()
        val offline = dialog<TranslationOfflineLanguageDialog>()
        val rows = offline.findViewById<RecyclerView>(R.id.translation_language_list)
        rig.pump { rows.childCount == 2 }
        val from = rig.glasses.commands.size
        // The second offline language (en-US) for the glasses: saved and sent.
        rows.getChildAt(1).performClick()
        rig.pump { rig.glasses.commands.drop(from).any { it.get("type").asString == "trans_set_lang" } }
        assertEquals("en-US", GlassesTranslateLanguageHelper.getInstance().getSelectedGlassesTranslationLanguage().countryCode)
        val sent = rig.glasses.commands.drop(from).last { it.get("type").asString == "trans_set_lang" }.getAsJsonObject("body")
        assertEquals("en" to "en-US", sent.get("glas_lang").asString to sent.get("glas_accent").asString)
        // The pick goes out once: a swap sent after it is the next language command.
        screen.binding.ivLanguageChanged.performClick()
        fun langs() = rig.glasses.commands.drop(from).filter { it.get("type").asString == "trans_set_lang" }
        rig.pump { langs().any { it.getAsJsonObject("body").get("pho_accent").asString == "en-US" } }
        assertEquals(2, langs().size)

        // The history shows a page of 20; scrolling to its end reads the rest.
        screen.binding.ivHistoricalRecord.performClick()
        val list = dialog<TranslationHistoryDialog>()
        rig.pump { list.mTranslateHistoryAdapter.itemCount == 20 }
        val records = list.findViewById<RecyclerView>(R.id.recyclerView)
        records.scrollBy(0, 10_000)
        rig.pump { list.mTranslateHistoryAdapter.itemCount == 25 }
    }
}
