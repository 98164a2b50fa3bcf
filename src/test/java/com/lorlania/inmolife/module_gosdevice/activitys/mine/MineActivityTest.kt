/*
 * Robolectric tests of the me screen, which is reached from the dashboard. Each test first calls
 * mine() to connect the glasses, open the dashboard and follow its me link, then taps rows on the
 * me screen and opens the screens they launch. Screens started with a plain intent are picked up
 * by startedOf, while screens reached through ARouter are rebuilt by routed from the route's
 * extras. setUp sets the server's apkVersion to 9.9.0 so the version row has a newer version to
 * report.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.mine

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_base.dialogs.MessageDialog2
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.activitys.container.GosContainerActivity
import com.lorlania.inmolife.module_gosdevice.activitys.mine.appsetting.AppSettingsActivity
import com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade.AppUpgradeActivity
import com.lorlania.inmolife.module_gosdevice.activitys.mine.connectHelp.ConnectHelpActivity
import com.lorlania.inmolife.module_gosdevice.activitys.mine.connectHelp.HelpDetailActivity
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog

/** The "me" page from the GO dashboard: the version check and app upgrade, connection help, app settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class MineActivityTest {
    /**
     * A fresh AddDevice for each test instance; rig is read from it again on every access.
     */
    private val d = AddDevice()
    private val rig get() = d.rig

    @Before
    fun setUp() {
        d.start()
        // Clearing the cache makes the device wait in mine() depend on the glasses this test
        // connects.
        DeviceInfo.clearDeviceCache()
        // The upgrade screen shows this value as "V9.9.0", and it is what the version row is
        // expected to flag as available.
        rig.company.data.apkVersion = "9.9.0"
    }

    @After
    fun tearDown() = d.stop()

    /**
     * Takes the last recorded intent whose component is the given class; Kotlin's last throws
     * NoSuchElementException if none matches, so a screen that never started fails here.
     */
    private fun startedOf(type: Class<*>): Intent = d.started().last { it.component?.className == type.name }

    /** The screen that the app asked ARouter for, as ARouter starts it (ARouter keeps the first test's context). */
    private fun routed(path: String, type: Class<*>): Intent = Intent(rig.app, type).putExtras(d.route(path).extras)

    /** The glasses connected, the dashboard open, its me link tapped. */
    private fun mine(): MineActivity {
        rig.connectAndSetUp()
        // The dashboard is opened only after DeviceInfo reports a current device.
        rig.pump { DeviceInfo.getCurrentDevice() != null }
        val home = d.open(GosContainerActivity::class.java)
        d.started()
        home.findViewById<View>(R.id.tvMine).performClick()
        return d.open(MineActivity::class.java, startedOf(MineActivity::class.java))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded for real
    fun theMePageChecksTheVersionAndOpensUpgradeHelpAndSettings() {
        // the company stand-in has help for this maker's phones
        ShadowBuild.setManufacturer("Google")
        val mine = mine()
        val version = mine.findViewById<TextView>(R.id.tvVersion)
        // Waits until the version check has finished and the row reads newVersionAvailable.
        rig.pump { version.text.toString() == rig.app.getString(R.string.newVersionAvailable) }

        mine.findViewById<View>(R.id.layoutUpgrade).performClick()
        // The upgrade screen is opened through ARouter, so its intent is rebuilt from the route
        // rather than taken from the recorded starts.
        val upgrade = d.open(AppUpgradeActivity::class.java, routed("/module_gosdevice/activitys/mine/appupgrade/AppUpgradeActivity", AppUpgradeActivity::class.java))
        assertEquals("V9.9.0", upgrade.findViewById<TextView>(R.id.tvNewVersion).text.toString())
        assertEquals(rig.app.getString(R.string.update_now), upgrade.findViewById<TextView>(R.id.tvBtnCheckUpdate).text.toString())

        d.started()
        mine.findViewById<View>(R.id.layoutConnectHelp).performClick()
        val help = d.open(ConnectHelpActivity::class.java, startedOf(ConnectHelpActivity::class.java))
        help.findViewById<View>(R.id.helpPage2).performClick()
        val page = d.open(HelpDetailActivity::class.java, routed("/module_gosdevice/activitys/mine/connectHelp/HelpDetailActivity", HelpDetailActivity::class.java))
        assertEquals(rig.app.getString(R.string.help_detail_title_second), page.findViewById<TextView>(R.id.title).text.toString())
        // the phone-model help is asked for, and its pictures fill the page and are drawn
        rig.pump { rig.company.lastBodies["get/device/assistant/tutorial"]?.get("tutorialType")?.asInt == 1 }
        val pictures = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The page is expected to hold exactly two pictures.
        rig.pump { pictures.adapter?.itemCount == 2 }
        // Under NATIVE graphics mode, the first row's ImageView gets a drawable only once its
        // picture has really been decoded.
        rig.pump { pictures.getChildAt(0)?.findViewById<ImageView>(R.id.single_image)?.drawable != null }

        mine.findViewById<View>(R.id.layoutSettings).performClick()
        val settings = d.open(AppSettingsActivity::class.java, startedOf(AppSettingsActivity::class.java))
        // Reading the stored flag first lets the check pass whichever value is already saved; one
        // click must flip it.
        val before = MMKVUtils.getBoolean("isUseTtsForNotify", false)
        settings.findViewById<View>(R.id.ivTtsNotify).performClick()
        assertEquals(!before, MMKVUtils.getBoolean("isUseTtsForNotify", false))
        // The translation engine label only has to be filled in, whatever its text.
        assertTrue(settings.findViewById<TextView>(R.id.tvTranslateSdk).text.isNotEmpty())
    }

    @Test
    fun uploadLogWithoutNetworkSaysSo() {
        val mine = mine()
        // A null active network makes the phone look offline to the upload row.
        shadowOf(rig.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        mine.findViewById<View>(R.id.layoutUploadLog).performClick()
        // Until a MessageDialog2 is showing, the safe call yields null and toString() gives
        // "null", so the wait simply keeps polling.
        rig.pump { (ShadowDialog.getLatestDialog() as? MessageDialog2)?.findViewById<TextView>(R.id.MESSAGE_TEXT)?.text.toString() ==
            rig.app.getString(R.string.uploadLogUnavailable) }
    }
}
