/*
 * Starts WebviewActivity with a pageExtra and an optional isUser extra, then reads the URL the
 * WebView last loaded, waiting until one exists. The two document pages are checked against the
 * baseUrl of a CompanyServer started for each test. Page 6 loads a fixed external address instead
 * and hides the tab row. The second test taps the user tab and waits for the loaded URL to change.
 */
package com.lorlania.inmolife.module_base.activitys

import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.passion.glasses.R
import com.passion.glasses.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.CompanyServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebviewActivityTest {
    private lateinit var server: CompanyServer

    @Before
    fun startServer() {
        server = CompanyServer.start().install()
    }

    @After
    fun stopServer() = server.stop()

    private fun open(page: Int, isUser: Boolean? = null): WebviewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebviewActivity::class.java)
            .putExtra("pageExtra", page)
        // isUser is only put when given, so open(5) covers the case where the extra is absent.
        if (isUser != null) intent.putExtra("isUser", isUser)
        return Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
    }

    private fun loadedUrl(activity: WebviewActivity): String {
        val web = activity.findViewById<WebView>(R.id.web_view)
        // Loading happens after setup, so this waits until a URL is recorded. The return below
        // therefore reads a non-null value.
        idleUntil(what = "a page") { shadowOf(web).lastLoadedUrl != null }
        return shadowOf(web).lastLoadedUrl
    }

    @Test
    fun eachCallerGetsThePageItAsksFor() {
        // The "user agreement" links (isUser false): the user agreement.
        assertEquals("${server.baseUrl}page/user-agreement-en_US.html", loadedUrl(open(4, isUser = false)))
        // The "privacy policy" links (isUser true, or left out as with 5): the privacy policy.
        assertEquals("${server.baseUrl}page/privacy-policy-en_US.html", loadedUrl(open(4, isUser = true)))
        val five = open(5)
        assertEquals("${server.baseUrl}page/privacy-policy-en_US.html", loadedUrl(five))
        assertEquals(View.VISIBLE, five.findViewById<View>(R.id.ll_tab).visibility)
        // 6: the map app's privacy page, under a title instead of the tabs.
        val six = open(6)
        assertEquals("https://map.baidu.com/zt/client/privacy/index.html", loadedUrl(six))
        // INVISIBLE, not GONE: the tab row still takes up its space.
        assertEquals(View.INVISIBLE, six.findViewById<View>(R.id.ll_tab).visibility)
    }

    @Test
    fun switchingTabsLoadsTheOtherDocument() {
        val activity = open(5)
        // Waits for the first page, so the URL checked after the tab tap comes from the tap.
        loadedUrl(activity)
        activity.findViewById<View>(R.id.tv_user).performClick()
        idleUntil(what = "the user agreement") {
            shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl.contains("user-agreement")
        }
    }
}
