/*
 * Each test starts the AddDevice rig, opens AddDeviceMainActivity and checks where taps lead.
 * Outcomes are read through activity starts drained by d.started(), ARouter requests through
 * d.route, requests logged by rig.company, and the latest dialog. tapModel finds a model row by
 * its shown name among the two bound rows, clears earlier starts, then clicks. RoutePolicyHelper
 * guide progress and DeviceInfo's last remove time are set before a tap to pick the model's route.
 * The company data's apkVersion drives the version label and the upgrade dialog.
 */
package com.lorlania.inmolife.module_addnewdevice.activity

import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_addnewdevice.activity.main.MainActivity
import com.lorlania.inmolife.module_base.activitys.WebviewActivity
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.dialogs.ImageDialog
import com.lorlania.inmolife.module_gosdevice.activitys.permissionmanagement.PermissionsManagementActivity
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The add-device home: its models, the routes they take, the drawer rows and the upgrade check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class AddDeviceMainActivityTest {
    private val d = AddDevice()
    private val rig get() = d.rig

    @Before
    fun setUp() {
        d.start()
    }

    @After
    fun tearDown() = d.stop()

    /** Opens the home, waits for both models, taps the row named [model]. */
    private fun tapModel(model: String): AddDeviceMainActivity {
        val home = d.open(AddDeviceMainActivity::class.java)
        val models = home.findViewById<RecyclerView>(R.id.rvDeviceModel)
        rig.pump { models.adapter?.itemCount == 2 }
        // Rows are matched by text, not position, so model order does not matter. first throws if
        // neither row matches.
        val row = (0..1).map { d.row(models, it) }.first { it.findViewById<TextView>(R.id.tvDeviceName).text == model }
        // Drains the starts made while opening the home, so callers see only those caused by the
        // tap.
        d.started()
        row.performClick()
        rig.idle()
        return home
    }

    @Test
    fun homeChecksForAnUpgradeAndTheGoModelOpensTheGoScan() {
        tapModel("Example Lite")
        rig.pump { d.started().any { it.component?.className == MainActivity::class.java.name } }
        // The upgrade request is waited for. The token request is then asserted with no wait of
        // its own.
        rig.pump { "POST /im/apk/update" in rig.company.requests }
        assertTrue("POST /im/air/get/token" in rig.company.requests)
    }

    @Test
    fun goModelOpensTheGoDashboardOnceGoGlassesHaveBeenConnected() {
        // With the last remove time set to 0, the same Example Lite tap routes to the GO dashboard
        // instead of the scan reached in the test above.
        DeviceInfo.setLastRemoveTime(0)
        tapModel("Example Lite")
        d.route("/module_gosdevice/activitys/container/GosContainerActivity")
    }

    @Test
    fun visionModelResumesTheGuideOrOpensTheDashboardOfAFinishedGuide() {
        // After enterGo2Guide(3) the Vision row routes to the first guide screen. After
        // enterGo2Guide(6), set below, the same row routes to the GO2 dashboard.
        RoutePolicyHelper.get().enterGo2Guide(3)
        tapModel("Vision")
        d.route("/module_go2device/activitys/guide/one/GuideOneActivity")
        RoutePolicyHelper.get().enterGo2Guide(6)
        tapModel("Vision")
        d.route("/module_go2device/activitys/container/Go2ContainerActivity")
    }

    @Test
    fun drawerRowsOpenTheirPages() {
        rig.company.data.apkVersion = "1.0.0"
        val home = d.open(AddDeviceMainActivity::class.java)
        // The label shows the server's version prefixed with V. Waiting for it ensures the version
        // fetch has finished before any click.
        rig.pump { home.findViewById<TextView>(R.id.tvVersion).text == "V1.0.0" }
        d.started()

        home.findViewById<android.view.View>(R.id.ivPermissionsArrow).performClick()
        home.findViewById<android.view.View>(R.id.tvFeedback).performClick()
        home.findViewById<android.view.View>(R.id.layoutHelp).performClick()
        // The three rows start their pages in click order. The two web pages differ only by
        // pageExtra: 4 from the feedback row, 5 from the help row.
        val pages = d.started()
        assertEquals(listOf(PermissionsManagementActivity::class.java.name, WebviewActivity::class.java.name, WebviewActivity::class.java.name),
            pages.map { it.component!!.className })
        assertEquals(listOf(4, 5), pages.drop(1).map { it.getIntExtra("pageExtra", 0) })

        home.findViewById<android.view.View>(R.id.ivOfficial).performClick()
        rig.idle()
        // ivOfficial opens an ImageDialog rather than starting a page.
        assertTrue(ShadowDialog.getLatestDialog() is ImageDialog)

        home.findViewById<android.view.View>(R.id.tvVersion).performClick()
        // The version row routes to the upgrade screen with the fetched version, 1.0.0, and
        // isHaveNewVersion false.
        val upgrade = d.route("/module_gosdevice/activitys/mine/appupgrade/AppUpgradeActivity")
        assertEquals("1.0.0", upgrade.extras.getString("newVersionCode"))
        assertFalse(upgrade.extras.getBoolean("isHaveNewVersion"))

        // the map app is not installed: the log check and upload run at once
        home.findViewById<android.view.View>(R.id.layoutUploadLog).performClick()
        // Only the verify request is waited for.
        rig.pump { "POST /im/log/file/upload/verify" in rig.company.requests }
    }

    @Test
    fun aNewerVersionOffersTheUpgrade() {
        // 9.0.0 is treated as newer, so a dialog shows and the version label switches to the
        // new-version text.
        rig.company.data.apkVersion = "9.0.0"
        val home = d.open(AddDeviceMainActivity::class.java)
        rig.pump { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(home.getString(R.string.new_version_available), home.findViewById<TextView>(R.id.tvVersion).text)
    }
}
