/*
 * Opens the add-device home, switches to its tutorials tab and waits for two tutorial rows. It
 * then checks the language code sent in the tutorial request and where tapping the second row
 * routes. The en-rUS qualifier sets the locale, which is why en_US is expected in the request
 * body.
 */
package com.lorlania.inmolife.module_addnewdevice.fragment.community

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_addnewdevice.activity.AddDeviceMainActivity
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The add-device home's tutorials tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class CommunityFragmentTest {
    private val d = AddDevice()
    private val rig get() = d.rig

    @Before
    fun setUp() {
        d.start()
    }

    @After
    fun tearDown() = d.stop()

    @Test
    fun tutorialsOfThePhonesLanguageOpenTheTutorialScreen() {
        val home = d.open(AddDeviceMainActivity::class.java)
        home.findViewById<View>(R.id.tabCommunity).performClick()
        // Idles so the tab's fragment is created before its list is looked up.
        rig.idle()
        val list = home.findViewById<RecyclerView>(R.id.rvTutorial)
        rig.pump { list.adapter?.itemCount == 2 }
        // The last body the company server received for get/app/tutorial carried languageCode
        // en_US.
        assertEquals("en_US", rig.company.lastBodies["get/app/tutorial"]!!.get("languageCode").asString)

        d.row(list, 1).performClick()
        // Row 1 routes to the tutorial screen with its id, 2, and its title, Translation, as
        // extras.
        val tutorial = d.route("/module_gosdevice/activitys/tutorial/TutorialActivity")
        assertEquals(2, tutorial.extras.getInt("tutorialId"))
        assertEquals("Translation", tutorial.extras.getString("title"))
    }
}
