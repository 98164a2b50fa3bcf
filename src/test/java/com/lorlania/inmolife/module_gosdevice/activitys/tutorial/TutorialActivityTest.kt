/*
 * A Robolectric test that walks from the scan list to the dashboard, into its tutorials tab, and
 * through one tutorial kind. Along the way it checks the kind's title, the request for its detail
 * list, its video and text lists, the video player's URL and one text's detail page. Dashboard and
 * player starts are picked up by a waiting startedOf, while tutorial pages reached through ARouter
 * are rebuilt by routed. The device cache is cleared in setUp, so the dashboard's device is the
 * one this test connects.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.tutorial

import android.app.Application
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_addnewdevice.activity.main.MainActivity
import com.lorlania.inmolife.module_base.activitys.VideoPlayerActivity
import com.lorlania.inmolife.module_gosdevice.activitys.container.GosContainerActivity
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A tutorial kind opened from the GO dashboard's tutorials tab: its videos and texts, a text's detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class TutorialActivityTest {
    private val d = AddDevice()
    private val rig get() = d.rig

    @Before
    fun setUp() {
        d.start()
        DeviceInfo.clearDeviceCache()
    }

    @After
    fun tearDown() = d.stop()

    /**
     * Waits until a start for the class has been recorded and returns the last one, so a start
     * that happens after some delay is still found.
     */
    private fun startedOf(type: Class<*>): Intent {
        var found: Intent? = null
        rig.pump { d.started().lastOrNull { it.component?.className == type.name }?.also { found = it } != null }
        return found!!
    }

    /** The screen that the app asked ARouter for, as ARouter starts it (ARouter keeps the first test's context). */
    private fun routed(path: String, type: Class<*>): Intent = Intent(rig.app, type).putExtras(d.route(path).extras)

    @Test
    fun aTutorialKindListsItsVideosAndTextsAndATextOpensItsDetail() {
        val scan = d.open(MainActivity::class.java)
        // Tapping the status text of the first scan row is what starts the dashboard.
        d.row(scan.findViewById(R.id.l), 0, R.id.statusText).performClick()
        val home = d.open(GosContainerActivity::class.java, startedOf(GosContainerActivity::class.java))
        // Waits until the dashboard's current device is these glasses, matched by serial.
        rig.pump { DeviceInfo.getCurrentDevice()?.remote?.sn == rig.glasses.sn }
        home.findViewById<android.view.View>(R.id.tabChart).performClick()
        home.findViewById<android.view.View>(R.id.tabTutorial).performClick()
        d.row(home.findViewById(R.id.recyclerView), 0).performClick()

        val tutorial = d.open(TutorialActivity::class.java, routed("/module_gosdevice/activitys/tutorial/TutorialActivity", TutorialActivity::class.java))
        assertEquals("Getting started", tutorial.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The detail list must be requested for tutorialId 1.
        rig.pump { rig.company.lastBodies["get/app/tutorial/detail/list"]?.get("tutorialId")?.asInt == 1 }
        val videos = tutorial.findViewById<RecyclerView>(R.id.rvVideo)
        val texts = tutorial.findViewById<RecyclerView>(R.id.rvText)
        // The kind is expected to hold one video and four texts; the third text is titled "Calls".
        rig.pump { videos.adapter?.itemCount == 1 && texts.adapter?.itemCount == 4 }
        assertEquals("Calls", d.row(texts, 2, R.id.tvTitle).let { (it as TextView).text.toString() })
        d.row(videos, 0).performClick()
        // The player receives the server's base URL joined to the video's relative path.
        assertEquals(rig.company.baseUrl + "page/video/pairing.mp4",
            startedOf(VideoPlayerActivity::class.java).getStringExtra("videoUrlString"))

        d.row(texts, 0).performClick()
        val detail = d.open(TutorialDetailActivity::class.java, routed("/module_gosdevice/activitys/tutorial/TutorialDetailActivity", TutorialDetailActivity::class.java))
        assertEquals("Wearing the glasses", detail.findViewById<TextView>(R.id.tvTitle).text.toString())
        val content = detail.findViewById<LinearLayout>(R.id.llContent)
        // the one item: its text, then its picture (no note)
        assertEquals(2, content.childCount)
        // The first child is the item's text; the second, per the comment above, is its picture.
        assertEquals("Adjust the nose pads until the display is level.", (content.getChildAt(0) as TextView).text.toString())
    }
}
