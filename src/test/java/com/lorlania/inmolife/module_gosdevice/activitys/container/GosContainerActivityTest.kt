/*
 * Reaches the GO dashboard the way the add-device scan does. A tap on the first scan row's status
 * connects, the GosContainerActivity intent that this starts is captured, and Robolectric builds
 * the dashboard from it. One test follows the glasses' setup, the pages and the delayed device
 * report. Another follows the notification-access notice and its prompt, and the third follows the
 * chart, tutorial and music tabs. dashboardController stores the captured intent in opened, so
 * opened can only be read after that call.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import android.app.Application
import android.content.Intent
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.bluetooth.BluetoothManager
import com.lorlania.inmolife.module_gosdevice.utils.mediaPermissions
import app.firebase.getAnalytics
import com.github.mikephil.charting.charts.BarChart
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_addnewdevice.activity.main.MainActivity
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.GoGlasses

/** The GO dashboard reached from the add-device scan: the glasses set up, its tabs, the device report. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class GosContainerActivityTest {
    private val d = AddDevice()
    /**
     * Because rig is a getter, every use reads d.rig at that moment instead of a value fixed when
     * the test object was built.
     */
    private val rig get() = d.rig

    @Before
    fun setUp() {
        d.start()
        DeviceInfo.clearDeviceCache()
    }

    @After
    fun tearDown() = d.stop()

    /** Connects from the add-device scan and brings up the dashboard that the connect opened. */
    private fun dashboard(): GosContainerActivity = dashboardController().get()

    private fun dashboardController(): ActivityController<GosContainerActivity> {
        val scan = d.open(MainActivity::class.java)
        d.row(scan.findViewById(R.id.l), 0, R.id.statusText).performClick()
        // Polls until a started intent names GosContainerActivity. The also block saves the latest
        // such intent into opened as part of the check.
        rig.pump { d.started().lastOrNull { it.component?.className == GosContainerActivity::class.java.name }?.also { opened = it } != null }
        // Building from the captured intent gives the dashboard the same extras the connect flow
        // put in. setup() runs create through resume, and then the rig idles.
        return Robolectric.buildActivity(GosContainerActivity::class.java, opened!!).setup().also { rig.idle() }
    }

    /**
     * Stays null until dashboardController finds the dashboard's intent.
     */
    private var opened: Intent? = null

    @Test
    fun aConnectFromAddDeviceSetsTheGlassesUpOnceAndReachesTheDashboard() {
        val bind = rig.record("bind_status")
        val home = dashboard()
        assertEquals(2, home.connectState)
        // the Bluetooth permissions are held already; the media ones are asked for
        assertEquals(mediaPermissions.toList(), shadowOf(home).lastRequestedPermission.requestedPermissions.toList())
        // the glasses' setup: bound (the heartbeat follows), and their first queries sent
        rig.pump { DeviceInfo.getCurrentDevice()?.remote?.address == rig.glasses.mac }
        rig.pump { rig.glasses.frames.any { it.channel == GoGlasses.CHANNEL_STATE && it.command == 0x1E } }
        // Exactly one bindSuccess is expected, so opening the dashboard must not bind a second
        // time.
        assertEquals(listOf<Any?>("bindSuccess"), bind)
        assertEquals(5, home.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        // the device report, three seconds after the start; one bind reached the glasses
        rig.run(3500)
        val report = BluetoothManager.getAnalytics().events.last { it.first == "current_device_info" }.second
        assertEquals(rig.glasses.mac, report.getString("device_mac"))
        // Exactly one bind frame (bind channel, command 0x01) may reach the glasses over the whole
        // run, even though both the scan's connect and the dashboard's start ran.
        assertEquals(1, rig.glasses.frames.count { it.channel == GoGlasses.CHANNEL_BIND && it.command == 0x01 })
    }

    @Test
    fun withoutNotificationAccessTheNoticeAndItsPromptLeadToTheAccessSettings() {
        val controller = dashboardController()
        val home = controller.get()
        // No notification listener is registered for the app at this point, so the notice is shown
        // along with its permission prompt.
        val notice = home.findViewById<android.view.View>(R.id.stateView)
        assertEquals(android.view.View.VISIBLE, notice.visibility)
        val prompt = ShadowDialog.getLatestDialog() as app.dialog.PermissionTipDialog
        assertEquals(home.getString(R.string.permissionTipOne), prompt.findViewById<TextView>(R.id.tvTitle).text.toString())
        d.started()
        prompt.findViewById<android.view.View>(R.id.tvSure).performClick()
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, d.started().single().action)
        assertEquals(android.view.View.GONE, notice.visibility)
        // back from the settings with access allowed, the notice stays away
        Settings.Secure.putString(home.contentResolver, "enabled_notification_listeners",
            "${home.packageName}/com.lorlania.inmolife.module_gosdevice.services.NotificationService")
        // Pausing and resuming re-runs the dashboard's resume handling without recreating it, so
        // the same notice view is checked again.
        controller.pause().resume()
        assertEquals(android.view.View.GONE, notice.visibility)
    }

    @Test
    fun tabsShowTheBondedGlassesTutorialsTheChartAndTheMusicLink() {
        val home = dashboard()
        // Waits until the bonded glasses' serial number is known, so that the tutorials request
        // can carry it.
        rig.pump { DeviceInfo.getCurrentDevice()?.remote?.sn == rig.glasses.sn }
        // back on the tutorials tab the bonded glasses' tutorials are asked for
        home.findViewById<android.view.View>(R.id.tabChart).performClick()
        rig.idle()
        assertEquals(7, home.findViewById<BarChart>(R.id.chart).data!!.dataSets[0].entries.size)
        home.findViewById<android.view.View>(R.id.tabTutorial).performClick()
        val list = home.findViewById<RecyclerView>(R.id.recyclerView)
        // The tutorials request body must carry the glasses' serial number as sn, and the list
        // must then fill to two rows.
        rig.pump { rig.company.lastBodies["get/app/tutorial"]?.get("sn")?.asString == rig.glasses.sn }
        rig.pump { list.adapter?.itemCount == 2 }
        d.row(list, 0).performClick()
        assertEquals(1, d.route("/module_gosdevice/activitys/tutorial/TutorialActivity").extras.getInt("tutorialId"))

        home.findViewById<android.view.View>(R.id.tabMusic).performClick()
        val tip = home.findViewById<TextView>(R.id.tipText)
        // single() requires exactly one clickable span in the tip text.
        val link = (tip.text as Spanned).getSpans(0, tip.text.length, ClickableSpan::class.java).single()
        d.started()
        // The span is clicked directly because performClick on the TextView would not reach a span
        // inside its text.
        link.onClick(tip)
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, d.started().single().action)
    }
}
