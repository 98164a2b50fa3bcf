/*
 * Exercises the GO2 container activity end to end through Dashboard. Each test opens it with or
 * without linked glasses, then taps tabs, drawer rows and buttons. It then checks the screens
 * started (drained with d.started()), the requests the CompanyServer recorded, the commands the
 * glasses received, and dialogs, toasts and database rows. Taps go through Dashboard.tap, which
 * spaces them more than a second apart so the buttons' tap throttle does not drop them. Waits use
 * rig.pump with a condition. stateCommands turns raw glasses commands into (mode, state) pairs,
 * and the touch helpers at the end build MotionEvent sequences.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.lorlania.inmolife.module_base.activitys.WebviewActivity
import com.lorlania.inmolife.module_base.database.zalvalixV2.ZalvalixV2Repository
import com.lorlania.inmolife.module_base.dialogs.PromptDialog
import com.lorlania.inmolife.module_go2device.activitys.container.contactus.ContactUsActivity
import com.lorlania.inmolife.module_go2device.activitys.mine.appupgrade.AppUpgradeActivity
import com.lorlania.inmolife.module_go2device.dialogs.LoadingOverlayDialog
import com.lorlania.inmolife.module_go2device.dialogs.OtaUpdateDialog
import com.lorlania.inmolife.module_go2device.dialogs.Tips2Dialog
import com.lorlania.inmolife.module_go2device.bean.TranslationDisplayMode
import com.lorlania.inmolife.module_go2device.bean.TranslationStatusOptions
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The GO2 dashboard's jobs, each from the dashboard as the user meets it (see Dashboard). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class Go2DashboardTest {
    /**
     * JUnit makes a new instance per test, so each test gets a new Dashboard and nothing carries
     * over.
     */
    private val d = Dashboard()
    /**
     * A getter, not a stored copy, so it always reads d.rig.
     */
    private val rig get() = d.rig
    private val screens = Dashboard.SCREENS

    @Before
    fun setUp() {
        d.start()
    }

    @After
    fun tearDown() = d.stop()

    private fun text(id: Int) = d.view<TextView>(id).text.toString()

    /**
     * Takes the commands the glasses received from index from on, keeps the trans_set_state ones,
     * and returns each body's (mode, state). For example, an exit then a start reads [(2, 2), (0,
     * 0)].
     */
    private fun stateCommands(from: Int): List<Pair<Int, Int>> = rig.glasses.commands.drop(from)
        .filter { it.get("type").asString == "trans_set_state" }
        .map { it.getAsJsonObject("body").let { b: JsonObject -> b.get("mode").asInt to b.get("state").asInt } }

    @Test
    fun dashboardChecksForAnUpgradeAndSwitchesTabs() {
        // The server reports 1.2.0, newer than the 1.0.0 the drawer shows in the next test, so the
        // update dialog must appear.
        d.server.data.apkVersion = "1.2.0"
        d.open(connectState = 0)
        rig.pump { (ShadowDialog.getLatestDialog() as? OtaUpdateDialog)?.isShowing == true }
        assertEquals("New version available", text(R.id.tvVersion))
        // On start the tutorials and the translation languages are fetched too.
        rig.pump { "GET /im/translate/language/list" in d.server.requests && "POST /im/get/app/tutorial" in d.server.requests }
        // Cancelling the update closes the dialog but must not finish the activity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancelButton).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(d.activity.isFinishing)

        val pager = d.view<ViewPager>(R.id.viewPager)
        // Three pages, product 0, translate 1 and teleprompter 2; the title bar is hidden only on
        // the product page.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
        assertEquals(View.GONE, d.view<View>(R.id.tvTitle).visibility)
        d.tap(R.id.clTranslate)
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, d.view<View>(R.id.tvTitle).visibility)
        // Colours are compared as resolved ints, so the test follows the colour resources rather
        // than fixed values.
        val selected = ContextCompat.getColor(rig.app, R.color.tabTextSelected)
        assertEquals(selected, d.view<TextView>(R.id.tvTranslate).currentTextColor)
        assertEquals(ContextCompat.getColor(rig.app, R.color.tabTextNormal), d.view<TextView>(R.id.tvProduct).currentTextColor)
        d.tap(R.id.clTemp)
        assertEquals(2, pager.currentItem)
        assertEquals(selected, d.view<TextView>(R.id.tvTemp).currentTextColor)
        d.tap(R.id.clProduct)
        assertEquals(0, pager.currentItem)
        assertEquals(View.GONE, d.view<View>(R.id.tvTitle).visibility)
    }

    @Test
    fun drawerRowsOpenTheirPages() {
        d.open()
        // Waits for the update check to answer and the version label to show the current version,
        // so the drawer opens in its settled state.
        rig.pump { "POST /im/apk/update" in d.server.requests && text(R.id.tvVersion) == "V1.0.0" }
        d.tap(R.id.ivMenu)
        // The drawer moves on drawn frames, so 600 ms of frames are run before it counts as open.
        d.frames(600)
        assertTrue(d.view<DrawerLayout>(R.id.drawer).isDrawerOpen(GravityCompat.START))

        d.tap(R.id.rlPrivacy)
        // The arrow forwards its tap to the row, so Dashboard spaces it from the row's earlier tap
        // as well.
        d.tap(R.id.ivPrivacyMore, row = R.id.rlPrivacy)
        d.tap(R.id.rlUserAgreement)
        // All three legal taps open WebviewActivity with pageExtra 4. isUser reads true for both
        // privacy taps (true is also the default when absent) and false for the user agreement.
        val legal = d.started()
        assertEquals(List(3) { WebviewActivity::class.java.name }, legal.map { it.component!!.className })
        assertEquals(listOf(4, 4, 4), legal.map { it.getIntExtra("pageExtra", 0) })
        assertEquals(listOf(true, true, false), legal.map { it.getBooleanExtra("isUser", true) })

        d.tap(R.id.rlPermissionManage)
        d.tap(R.id.tvProductManual, row = R.id.rlUserManual)
        d.tap(R.id.rlContactUs)
        d.tap(R.id.ivAboutApp, row = R.id.rlAboutApp)
        val pages = d.started()
        assertEquals(listOf("$screens.permissionmanagement.PermissionsManagementActivity", "$screens.usermanual.UserManualActivity",
            ContactUsActivity::class.java.name, AppUpgradeActivity::class.java.name), pages.map { it.component!!.className })
        // The about page gets the current version and no new-version flag, since the server
        // reports nothing newer here.
        assertEquals("1.0.0", pages[3].getStringExtra("newVersionCode"))
        assertFalse(pages[3].getBooleanExtra("isHaveNewVersion", true))

        // Glasses settings need linked glasses: only a toast without them.
        d.tap(R.id.ivGlassesSetting, row = R.id.rlGlassesSetting)
        assertEquals("Glasses not connected", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Any>(), d.started())

        d.tap(R.id.rlBingDevice)
        // The device picker is opened through ARouter and may start a little later, so the test
        // waits for it.
        rig.pump { shadowOf(rig.app).peekNextStartedActivity() != null }
        // The expected class is resolved from the route path by ARouter itself, so the test does
        // not name the picker's class.
        val picker = ARouter.getInstance().build("/module_addnewdevice/activity/product/ProductActivity")
        LogisticsCenter.completion(picker)
        assertEquals(picker.destination.name, d.started().single().component!!.className)

        d.tap(R.id.ivCloseNotification)
        d.frames(600)
        assertFalse(d.view<DrawerLayout>(R.id.drawer).isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun connectButtonLinksTheBondedGlassesAndGlassesSettingsOpen() {
        d.connectGlasses()
        // The link is dropped after bonding, so the dashboard opens with bonded but unlinked
        // glasses.
        rig.glasses.dropLink()
        rig.pump { !rig.glasses.isConnected && !DeviceInfo.isConnected }
        d.open()
        d.tap(R.id.tvConnect)
        // Linked again, with the connect text back and, below, the connecting spinner gone.
        rig.pump { rig.glasses.isConnected && d.view<View>(R.id.tvConnect).visibility == View.VISIBLE }
        assertEquals(View.GONE, d.view<View>(R.id.ivConnecting).visibility)

        rig.pump { DeviceInfo.isConnected }
        // With the link up, the glasses settings row opens the details screen instead of the
        // toast.
        d.tap(R.id.rlGlassesSetting)
        assertEquals("$screens.container.glassessettings.GlassesDetailsActivity", d.started().single().component!!.className)
    }

    @Test
    fun connectButtonWithNothingPairedOpensTheConnectionPage() {
        d.open()
        // Drains the screens started while opening, so only what the connect tap opens is checked.
        d.started()
        d.tap(R.id.tvConnect)
        // With nothing bonded, the button opens the connection page, and the connecting spinner
        // never shows.
        assertEquals("$screens.container.bluetoothconnection.BluetoothConnectionActivity", d.started().single().component!!.className)
        assertEquals(View.VISIBLE, d.view<View>(R.id.tvConnect).visibility)
        assertEquals(View.GONE, d.view<View>(R.id.ivConnecting).visibility)
    }

    @Test
    fun floatingWindowShowsTheGlassesTranslationAndOpensIt() {
        d.connectGlasses()
        d.open()
        val window = d.view<android.view.ViewGroup>(R.id.flFloat)
        // Mode 1, state 1 shows as listen-and-interpret paused; mode 2, state 0 as a dialogue in
        // progress.
        rig.glasses.reportTranslationStatus(mode = 1, state = 1)
        rig.pump { window.findViewById<TextView>(R.id.tvFloatStatus)?.text == "Listen and interpret paused" }
        rig.glasses.reportTranslationStatus(mode = 2, state = 0)
        rig.pump { window.findViewById<TextView>(R.id.tvFloatStatus)?.text == "Dialogue in progress" }
        d.started()
        // The floating window reads raw touches rather than clicks, hence touch() instead of
        // tap().
        touch(window.getChildAt(0))
        assertEquals("$screens.translate.TranslateActivity", d.started().last().component!!.className)

        rig.glasses.reportTranslationStatus(mode = 2, state = 2)
        // Mode 2, state 2 removes the status view: the window closes.
        rig.pump { window.findViewById<View>(R.id.tvFloatStatus) == null }
    }

    @Test
    fun productTabShowsTheGlassesSendsTheBarsAndOpensTheSetupPages() {
        d.connectGlasses()
        shadowOf(rig.app).grantPermissions(*com.lorlania.inmolife.module_go2device.utils.BLUETOOTH_PERMISSIONS)
        d.open()
        // Waits for both power and ring labels, so the ring's report has arrived as well as the
        // glasses'.
        rig.pump { text(R.id.tvPower) == "87%" && text(R.id.labelFourth) == "Ring One" }
        assertEquals("Connected", text(R.id.labelFirst))
        assertEquals("Speaker One", text(R.id.labelSeventh))
        assertEquals("Connected", text(R.id.labelNinth))
        assertEquals("64%", text(R.id.tvRingPower))

        val bar = d.view<SeekBar>(R.id.brightnessBarFirst)
        // Drags from 10% to 70% of the bar's width; the progress is checked as a range, not an
        // exact value.
        drag(bar, 0.1f, 0.7f)
        // The new value goes out as set_bri, and the wait ends once the glasses' brightness equals
        // the bar's progress.
        rig.pump { rig.commandTypes().contains("set_bri") && rig.glasses.brightness == bar.progress }
        assertTrue(bar.progress in 60..80)
        assertEquals(bar.progress, DeviceInfo.getGlassesBrightness())

        d.started()
        d.tap(R.id.llRingInfo)
        d.tap(R.id.llSpeakerInfo)
        d.tap(R.id.llWifiStatus)
        d.tap(R.id.llBtConnect)
        d.tap(R.id.ivLogo)
        val pages = d.started()
        assertEquals(listOf("container.ringdetails.RingDetailsActivity", "container.connectspeakeryourglasses.ConnectSpeakerYourGlassesActivity",
            "distributionnetwork.DistributionNetworkActivity", "container.bluetoothconnection.BluetoothConnectionActivity",
            "container.glassessettings.GlassesDetailsActivity").map { "$screens.$it" }, pages.map { it.component!!.className })
        // The Wi-Fi page, third in the list, is opened with JumpSource 1.
        assertEquals(1, pages[2].getIntExtra("JumpSource", 0))
    }

    @Test
    fun productTabWithoutGlassesLocksTheBarsAndAsksToConnect() {
        d.open()
        rig.pump { text(R.id.labelFirst) == "Not connected" }
        val bar = d.view<SeekBar>(R.id.brightnessBarFirst)
        val before = bar.progress
        // Without glasses the drag must not move the bar: after 500 ms its progress is unchanged.
        drag(bar, 0.1f, 0.9f)
        rig.advance(500)
        assertEquals(before, bar.progress)
        d.tap(R.id.llSpeakerInfo)
        d.tap(R.id.llWifiStatus)
        // The speaker and Wi-Fi rows open nothing, and no command reaches the glasses.
        assertEquals(emptyList<Any>(), d.started())
        assertEquals(0, rig.glasses.commands.size)
    }

    @Test
    fun translateTabStartsASceneOrOffersTheSwitch() {
        d.connectGlasses()
        // Mode 0, state 2 leaves the state helper at ONLINE_EXIT, so no scene is running before
        // the tap.
        rig.glasses.reportTranslationStatus(mode = 0, state = 2)
        rig.pump { GlassesStateHelper.getInstance().status == TranslationStatusOptions.ONLINE_EXIT }
        d.open()
        d.tap(R.id.clTranslate)
        d.started()
        val before = rig.glasses.commands.size
        d.tap(R.id.ivListenTranslationScene)
        // The scene starts on the glasses, whose report opens the translation screen; meanwhile the
        // scene's intro shows.
        val opened = mutableListOf<Intent>()
        // The two screens may open at different moments, so each started() call's result is
        // gathered until two have come.
        rig.pump { opened += d.started(); opened.size == 2 }
        // Starting the scene sends exactly one trans_set_state, with mode 0, state 0.
        assertEquals(listOf(0 to 0), stateCommands(before))
        val intro = opened.single { it.component!!.className == "$screens.translate.intro.TranslateIntroActivity" }
        assertEquals(1, intro.getIntExtra("introType", 0))
        assertEquals("shared_translate_1", intro.getStringExtra("sharedName"))
        val translation = opened.single { it.component!!.className == "$screens.translate.TranslateActivity" }
        assertTrue(translation.getBooleanExtra("isListenAndInterpret", false))
        assertTrue(translation.getBooleanExtra("isOnline", false))

        // With the dialogue running, the listen scene offers to switch: exit, then start.
        rig.glasses.reportTranslationStatus(mode = 2, state = 0)
        // The helper's display mode changing to two sides shows that the dashboard has taken the
        // glasses' dialogue report.
        rig.pump { GlassesStateHelper.getInstance().displayMode == TranslationDisplayMode.DIALOGUE_TWO_SIDES }
        val next = rig.glasses.commands.size
        d.tap(R.id.ivListenTranslationScene)
        // With another scene running, the tap only shows Tips2Dialog; no state command is sent
        // until it is confirmed.
        val tip = ShadowDialog.getLatestDialog() as Tips2Dialog
        assertTrue(tip.isShowing)
        assertEquals(rig.app.getString(R.string.translation_tip_code_3), tip.findViewById<TextView>(R.id.subtitle_text).text.toString())
        assertEquals(0, stateCommands(next).size)
        // Clicking title_text confirms the switch; two commands follow: exit of mode 2, then start
        // of mode 0.
        tip.findViewById<View>(R.id.title_text).performClick()
        rig.pump { stateCommands(next).size == 2 }
        assertEquals(listOf(2 to 2, 0 to 0), stateCommands(next))
        // The overlay shown while switching closes on the glasses' answer.
        rig.pump { (ShadowDialog.getLatestDialog() as? LoadingOverlayDialog)?.isShowing == false }
    }

    @Test
    fun teleprompterTabListsSelectsDeletesAndOpensTheEditor() {
        // Ids are an hour apart and the creation times equal them, so Lecture (ids[2]) is the
        // newest.
        val ids = d.scripts("Keynote", "Toast", "Lecture")
        d.open()
        d.tap(R.id.clTemp)
        val list = d.view<RecyclerView>(R.id.recyclerView)
        // Both the adapter count and the laid-out children must reach 3, so
        // findViewHolderForAdapterPosition finds every row.
        rig.pump { list.adapter?.itemCount == 3 && list.childCount == 3 }
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        fun titles() = (0 until list.adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.tvContent).text.toString() }
        // Newest first.
        assertEquals(listOf("Lecture", "Toast", "Keynote"), titles())
        assertEquals(View.GONE, d.view<View>(R.id.llEmpty).visibility)

        // A plain tap on a row opens the editor with that script's id; the new-script button opens
        // it with id -1.
        d.tap(row(0))
        d.tap(R.id.tvNewZalvalix)
        val editors = d.started()
        assertEquals(List(2) { "$screens.zalvalix.edit.EditZalvalixActivity" }, editors.map { it.component!!.className })
        assertEquals(listOf(ids[2], -1L), editors.map { it.getLongExtra("id", 0) })

        // A long press starts select mode with the menu; two rows selected and deleted.
        row(1).performLongClick()
        // Lets work posted by the long press run before the menu is read.
        rig.advance(100)
        val menu = shadowOf(rig.app).latestPopupWindow
        assertTrue(menu.isShowing)
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.ivSelect).visibility)
        // In select mode, taps select rows instead of opening them; afterwards rows 1 and 2 (Toast
        // and Keynote) are what the delete removes.
        d.tap(row(1))
        d.tap(row(2))
        val delete = menu.contentView.findViewById<View>(R.id.tvDelete)
        assertTrue(delete.isEnabled)
        delete.performClick()
        (ShadowDialog.getLatestDialog() as PromptDialog).findViewById<View>(R.id.confirm_text).performClick()
        // The list must shrink to Lecture alone, and the menu closes once the delete is done.
        rig.pump { list.adapter?.itemCount == 1 && list.childCount == 1 }
        assertFalse(menu.isShowing)
        assertEquals(listOf("Lecture"), titles())
        assertEquals(listOf("Lecture"), runBlocking(Dispatchers.IO) { ZalvalixV2Repository.instance.getAll() }.map { it.title })

        // A row slid open shows its delete button: that one script is deleted.
        slideOpen(list, row(0))
        // The row must be slid open first; its delete button then asks to confirm and deletes only
        // that script.
        d.tap(row(0).findViewById<View>(R.id.ivDelete))
        (ShadowDialog.getLatestDialog() as PromptDialog).findViewById<View>(R.id.confirm_text).performClick()
        rig.pump { list.adapter?.itemCount == 0 && d.view<View>(R.id.llEmpty).visibility == View.VISIBLE }
        // The row leaves the list first, so the database is polled separately until it is empty.
        rig.pump { runBlocking(Dispatchers.IO) { ZalvalixV2Repository.instance.getAll() }.isEmpty() }
        // The empty list's placeholder opens the import tutorial.
        d.started()
        d.tap(R.id.llEmpty)
        // The placeholder shown for the empty list opens the import tutorial.
        assertEquals(listOf("$screens.zalvalix.TempImportTutorialActivity"), d.started().map { it.component!!.className })
    }

    @Test
    fun logUploadFromTheDrawerAsksTheGlassesAndUploads() {
        d.connectGlasses()
        // Writes a log file under release/log in the app's external files dir for the upload to
        // pick up.
        val logs = File(rig.app.getExternalFilesDir(null), "release/log").apply { mkdirs() }
        File(logs, "app.txt").writeText("dashboard log\n")
        d.open()
        val connectivity = rig.app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        // With no active network, the upload stops at a toast, and no upload_glas_log command goes
        // to the glasses.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        d.tap(R.id.rlUploadLog)
        // The toast has 3000 ms to appear.
        rig.pump(3000) { ShadowToast.showedToast("No network connection") }
        assertFalse("upload_glas_log" in rig.commandTypes())

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // Network restored; the tap goes through the row's text, which forwards to the row.
        d.tap(R.id.tvUploadLog, row = R.id.rlUploadLog)
        rig.pump { d.view<View>(R.id.ivUploadLogLoading).visibility == View.VISIBLE }
        // The glasses are asked for their log, the server sees a verify request before the upload,
        // and one .txt object is stored.
        rig.pump(15_000) { ShadowToast.showedToast("Log uploaded") }
        assertTrue("upload_glas_log" in rig.commandTypes())
        assertEquals(listOf("POST /im/log/file/upload/verify", "POST /im/log/file/upload"),
            d.server.requests.filter { it.startsWith("POST /im/log") })
        assertTrue(d.server.storedObjects.keys.single().endsWith(".txt"))
        // When the upload is done, the spinner hides and the arrow shows again.
        assertEquals(View.GONE, d.view<View>(R.id.ivUploadLogLoading).visibility)
        assertEquals(View.VISIBLE, d.view<View>(R.id.ivUploadLogMore).visibility)
    }

    /** A tap on a view that reads its touches (the floating window). */
    private fun touch(view: View) {
        // Moves the clock past the tap throttle first, as tap() does.
        rig.advance(1100)
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // A 50 ms press at (5, 5) inside the view, read as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        rig.idle()
    }

    private fun slideOpen(list: RecyclerView, row: View) {
        // Touches at half the row's height, starting at 80% of its width.
        val y = row.top + row.height / 2f
        val start = row.width * 0.8f
        val down = SystemClock.uptimeMillis()
        fun event(action: Int, x: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, start))
        // Six 50 px moves to the left, an up 300 px left of the start, then 300 ms for the row to
        // settle open.
        for (step in 1..6) list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, start - 50f * step))
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, start - 300f))
        rig.advance(300)
    }

    private fun drag(bar: SeekBar, from: Float, to: Float) {
        val y = bar.height / 2f
        val down = SystemClock.uptimeMillis()
        fun event(action: Int, x: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, bar.width * from))
        // Five even steps between the two fractions of the width; for example, 0.1 to 0.7 moves by
        // 0.12 each step.
        for (step in 1..5) bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, bar.width * (from + (to - from) * step / 5)))
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, bar.width * to))
        rig.idle()
    }
}
