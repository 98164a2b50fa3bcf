/*
 * Runs the app-upgrade page and the contact page under Robolectric against a CompanyServer that is
 * started and installed before each test and stopped after it, with ARouter initialised on the
 * application. Each test builds the page, passing intent extras that can describe a known newer
 * version. When a version is known, the page and the OtaUpdateDialog it opens show that version,
 * and the update button starts a view intent without any server request. Without extras, each tap
 * posts an upgrade check to the server and shows its answer, its download, or its error reason.
 * Taps are spaced by later() to get past the button's one-second guard.
 */
package com.lorlania.inmolife.module_go2device.activitys.mine.appupgrade

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.lorlania.inmolife.module_base.dialogs.MessageDialog2
import res.IdRes
import com.lorlania.inmolife.module_go2device.activitys.container.contactus.ContactUsActivity
import com.lorlania.inmolife.module_go2device.dialogs.OtaUpdateDialog
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import com.passion.glasses.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.CompanyServer
import java.time.Duration

/** The "about the app" page (version, upgrade) and the contact page, both opened from the drawer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRouteScan::class])
class AppUpgradeActivityTest {
    /**
     * The Robolectric application, used to build each page's intent and to initialise ARouter.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Replaced by a fresh server in every setUp and stopped in tearDown, so recorded requests and
     * data settings never carry over between tests.
     */
    private lateinit var server: CompanyServer

    @Before
    fun setUp() {
        // Installed before any page is built, so the page's upgrade requests reach this server and
        // show up in server.requests.
        server = CompanyServer.start().install()
        ARouter.init(app)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The extras lambda is applied to an intent aimed at AppUpgradeActivity, and its default adds
     * nothing, which is the no-known-version case. setup() runs the activity up to resumed, so its
     * views are filled before the test reads them.
     */
    private fun open(extras: Intent.() -> Unit = {}): AppUpgradeActivity =
        Robolectric.buildActivity(AppUpgradeActivity::class.java, Intent(app, AppUpgradeActivity::class.java).apply(extras))
            .setup().get()

    /** The button ignores taps within a second of the last one (by the system clock). */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    /**
     * Reads a TextView's text as a plain String so assertEquals can compare it with a literal.
     */
    private fun AppUpgradeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aKnownNewVersionIsOfferedAndOpensTheDownload() {
        // These four extras describe the offer. The later check that server.requests is empty
        // shows the page used them instead of asking the server.
        val page = open {
            putExtra("isHaveNewVersion", true)
            putExtra("newVersionCode", "2.5.0")
            putExtra("newVersionMsg", "Faster pairing")
            putExtra("newVersionLink", "https://download.glasses.example/app-2.5.0.apk")
        }
        // Both versions are shown with a "V" prefix, so the extra "2.5.0" reads "V2.5.0". The ll2
        // row with the new version is visible only in this case.
        assertEquals("V1.0.0", page.text(R.id.tvAppCurrentVersion))
        assertEquals("V2.5.0", page.text(R.id.tvNewVersionCode))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll2).visibility)
        assertEquals("Upgrade now", page.text(R.id.tvBtnCheckUpdate))

        // Moves the main looper clock 1100 ms ahead so the first tap lands outside the one-second
        // guard.
        later()
        page.findViewById<View>(R.id.tvBtnCheckUpdate).performClick()
        val dialog = ShadowDialog.getLatestDialog() as OtaUpdateDialog
        // The dialog puts a space after the prefix ("V 2.5.0"), which the page's own label does
        // not.
        assertEquals("V 2.5.0", dialog.findViewById<TextView>(R.id.otaVersionView).text.toString())
        dialog.findViewById<View>(R.id.updateButton).performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://download.glasses.example/app-2.5.0.apk", opened.dataString)
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun withoutAKnownVersionTheButtonAsksTheServer() {
        val page = open()
        // With no known version, ll2 is hidden and the button invites a check instead of an
        // upgrade.
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll2).visibility)
        assertEquals("Check for updates", page.text(R.id.tvBtnCheckUpdate))

        later()
        page.findViewById<View>(R.id.tvBtnCheckUpdate).performClick()
        // Waits until the POST is recorded and the latest dialog has closed, which shows the check
        // has finished before the message is read.
        idleUntil(what = "the check") { "POST /im/apk/update" in server.requests && !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("You are using the latest version.", page.text(R.id.tvUpgradeMessage))
        // Being on the latest version starts no activity.
        assertEquals(null, shadowOf(page).nextStartedActivity)

        // The server now offers 1.2.0. The next tap, again after later(), opens the download
        // address built from the server's baseUrl.
        server.data.apkVersion = "1.2.0"
        later()
        page.findViewById<View>(R.id.tvBtnCheckUpdate).performClick()
        idleUntil(what = "the download") { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals("${server.baseUrl}page/download/app-1.2.0.apk", shadowOf(page).nextStartedActivity.dataString)
    }

    @Test
    fun aFailedCheckShowsTheServersReasonForTwoSeconds() {
        Utils.init(app)
        // Makes the server reject the check. The test expects its reason, "server busy", to appear
        // in a MessageDialog2.
        server.data.failUpgradeCheck = true
        val page = open()
        later()
        page.findViewById<View>(R.id.tvBtnCheckUpdate).performClick()
        idleUntil(what = "the reason") { (ShadowDialog.getLatestDialog() as? MessageDialog2)?.isShowing == true }
        val reason = ShadowDialog.getLatestDialog()
        assertEquals("server busy", reason.findViewById<TextView>(IdRes.MESSAGE_TEXT).text.toString())
        // After 1500 ms the reason is still showing, and after 600 ms more (2100 ms in total) it
        // is gone, which places the dismissal between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(reason.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertFalse(reason.isShowing)
    }

    @Test
    fun contactUsGoesBack() {
        // Built with no intent extras. Tapping ivBack is expected to finish the activity.
        val page = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        page.findViewById<View>(R.id.ivBack).performClick()
        idleUntil(what = "back") { page.isFinishing }
    }
}
