/*
 * Drives SplashActivity under Robolectric against a fresh CompanyServer, with MMKV and ARouter set
 * up before each test. Tests first set the server's data (apkVersion, failUpgradeCheck) or the
 * MMKV isAgreePrivacy flag, then build the splash, press buttons in the dialog that appears, and
 * check the flag, whether the splash finishes, and which activity was started next. dialogShown
 * and wentHome wait through idleUntil until a dialog with a given class name is showing, or until
 * the next started activity is Go2ContainerActivity.
 */
package com.lorlania.inmolens

import android.app.Activity
import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.lorlania.inmolife.module_base.activitys.WebviewActivity
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_go2device.activitys.container.Go2ContainerActivity
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import com.passion.glasses.idleUntil
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.CompanyServer
import java.io.File

/**
 * The splash flow: version check, upgrade dialog, consent, home. Home is the GO2 dashboard's route.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRouteScan::class])
class SplashFlowTest {
    private lateinit var server: CompanyServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test gets a new server, and stopServer stops that same instance, so changes to
        // server.data apply to one test only.
        server = CompanyServer.start().install()
        // MMKV needs a root directory before MMKVUtils can read or write isAgreePrivacy. This one
        // sits under the app's external files directory.
        MMKV.initialize(File(app.getExternalFilesDir(null), "mmkv").absolutePath)
        // ARouter is initialised with the Robolectric application before any splash is built.
        ARouter.init(app)
    }

    @After
    fun stopServer() = server.stop()

    private fun splash(): Activity {
        // setup() takes the activity through create, start, resume and visible and returns the
        // live instance. Each call builds a new splash.
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    private fun dialogShown(name: String) = idleUntil(what = name) {
        // The check is true only when the newest dialog exists, is showing, and has this simple
        // class name. A missing or dismissed dialog counts as false.
        ShadowDialog.getLatestDialog()?.let { it.isShowing && it.javaClass.simpleName == name } == true
    }

    private fun wentHome() = idleUntil(what = "the home route") {
        // peek leaves the intent queued, so later peeks and assertions still see it.
        shadowOf(app).peekNextStartedActivity()?.component?.className == Go2ContainerActivity::class.java.name
    }

    @Test
    fun aNewerVersionOffersTheUpgradeAndLaterGoesOnHome() {
        // The server reports 1.10.0, which the dialog's version label shows as "V 1.10.0".
        server.data.apkVersion = "1.10.0"
        splash()
        dialogShown("OtaUpdateDialog")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("V 1.10.0", dialog.findViewById<TextView>(R.id.tv_version).text.toString())
        // Cancelling the upgrade still leads on to home.
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        wentHome()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theFirstRunAsksForConsentAndRemembersTheAgreement() {
        val activity = splash()
        dialogShown("GrantedRequestsDialog")
        // The flag stays unset while the dialog is open. Only the confirm button stores it.
        assertFalse(MMKVUtils.getBoolean("isAgreePrivacy", false))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        wentHome()
        assertTrue(MMKVUtils.getBoolean("isAgreePrivacy", false))
        // After consent is confirmed, the splash starts home and finishes itself.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theConsentLinksOpenTheAgreementAndThePolicy() {
        // The links start their page through the utilities' top activity, as MyApplication sets them up.
        Utils.init(app)
        splash()
        dialogShown("GrantedRequestsDialog")
        val tips = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_privacy_tips)
        val text = tips.text as Spanned
        // The spans are sorted by their start offset, so the first two come in reading order:
        // agreement first, then policy. Each click's intent is taken from the queue and built into
        // a WebviewActivity, so the next span reads its own page.
        val pages = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }.take(2).map {
            it.onClick(tips)
            val web = Robolectric.buildActivity(WebviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
                .findViewById<WebView>(R.id.web_view)
            idleUntil(what = "a page") { shadowOf(web).lastLoadedUrl != null }
            // Only the file name after the last slash is compared, so the server's base URL does
            // not affect the result.
            shadowOf(web).lastLoadedUrl.substringAfterLast('/')
        }
        assertEquals(listOf("user-agreement-en_US.html", "privacy-policy-en_US.html"), pages)
    }

    @Test
    fun declinedConsentClosesTheAppAndAsksAgainNextTime() {
        val activity = splash()
        dialogShown("GrantedRequestsDialog")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
        // Declining finishes the splash, leaves the flag unset and starts nothing, so the next
        // launch asks again.
        assertTrue(activity.isFinishing)
        assertFalse(MMKVUtils.getBoolean("isAgreePrivacy", false))
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun afterConsentTheSplashGoesStraightHomeAndAFailedCheckStillAsksForConsent() {
        // A stored agreement skips the consent dialog entirely.
        MMKVUtils.putBoolean("isAgreePrivacy", true)
        splash()
        wentHome()
        assertNull(ShadowDialog.getLatestDialog())
        // Clears the home start from the first splash, so the final null check sees only what the
        // second splash starts.
        shadowOf(app).clearNextStartedActivities()
        MMKVUtils.remove("isAgreePrivacy")
        // With the agreement removed and the upgrade check failing, consent is still asked and
        // nothing is started.
        server.data.failUpgradeCheck = true
        splash()
        dialogShown("GrantedRequestsDialog")
        assertNull(shadowOf(app).peekNextStartedActivity())
    }
}
