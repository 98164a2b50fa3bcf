/*
 * Walks the first-use guide across its screens. After each Next it checks two things: the route
 * requested through NavigationRecorder with its jumpSource, and the progress stored in
 * RoutePolicyHelper, which climbs from 1 to 6. The first test enables GPS and grants the Bluetooth
 * permissions, then opens each following screen by hand with jumpSource 1, because the requested
 * route is only recorded. The second test follows real activity starts from the language step to
 * the dashboard, on to the manual and back, using Robolectric's record of started activities.
 */
package com.lorlania.inmolife.module_go2device.activitys.guide

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_go2device.activitys.container.Go2ContainerActivity
import com.lorlania.inmolife.module_go2device.activitys.container.bluetoothconnection.BluetoothConnectionActivity
import com.lorlania.inmolife.module_go2device.activitys.container.ringdetails.RingDetailsActivity
import com.lorlania.inmolife.module_go2device.activitys.distributionnetwork.DistributionNetworkActivity
import com.lorlania.inmolife.module_go2device.activitys.guide.one.GuideOneActivity
import com.lorlania.inmolife.module_go2device.activitys.setupglasseslanguage.SetupGlassesLanguageActivity
import com.lorlania.inmolife.module_go2device.activitys.usermanual.UserManualActivity
import com.passion.glasses.NavigationRecorder
import com.passion.glasses.ShadowRouteScan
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
import standin.CompanyServer
import standin.Go2Rig
import standin.Screens

/**
 * The first-use guide: each step's Next records the step and asks for the next screen in guide mode
 * (jumpSource 1); each screen opened that way shows its step number and its Next button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRouteScan::class])
class GuideStepsTest {
    private val rig = Go2Rig()
    /**
     * lateinit because a new server is started for each test in setUp, before the rig, and stopped
     * in tearDown after it.
     */
    private lateinit var server: CompanyServer

    @Before
    fun setUp() {
        server = CompanyServer.start().install()
        rig.start()
        // Emptied so that next can spot this test's requests by the growth of the list.
        NavigationRecorder.requested.clear()
    }

    @After
    fun tearDown() {
        rig.stop()
        server.stop()
    }

    /** Taps next and returns the route the screen asked for, with its jumpSource. */
    private fun next(screen: Activity, nextButton: View): Pair<String, Int> {
        // The size before the click lets the pump wait for one new request, even when earlier ones
        // stay in the list.
        val before = NavigationRecorder.requested.size
        nextButton.performClick()
        rig.pump { NavigationRecorder.requested.size > before }
        val postcard = NavigationRecorder.requested.last()
        // -1 marks a route that carried no jumpSource, so a missing extra fails the comparison
        // with 1.
        return postcard.path to postcard.extras.getInt("jumpSource", -1)
    }

    @Test
    fun eachGuideStepRecordsItselfAndOpensTheNextInGuideMode() {
        // GPS is enabled and the scan, advertise and connect permissions are granted before any
        // guide screen opens, so the steps meet no missing permission or disabled location.
        rig.app.getSystemService(Context.LOCATION_SERVICE).let { shadowOf(it as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true) }
        shadowOf(rig.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)

        val one = Screens.open(GuideOneActivity::class.java)
        // The title is awaited because it may be set after the screen opens.
        rig.pump { one.binding.tvTitle.text.toString() == "1.Wearing the glasses" }
        assertEquals("/module_go2device/activitys/container/bluetoothconnection/BluetoothConnectionActivity" to 1,
            next(one, one.binding.tvNext))
        // The progress after each Next equals the step just finished: 1 here, then 2, 3 and 4
        // below.
        assertEquals(1, RoutePolicyHelper.get().getGo2GuideProgress())

        // The route above is only recorded, so the screen it names is opened by hand with the same
        // jumpSource extra.
        val bluetooth = Screens.open(BluetoothConnectionActivity::class.java, "jumpSource" to 1)
        // In guide mode the step number is put in front of the title.
        assertEquals("2.Pairing", bluetooth.binding.textTwelve.text.toString())
        assertEquals("/module_go2device/activitys/container/ringdetails/RingDetailsActivity" to 1,
            next(bluetooth, bluetooth.binding.tvNext))
        assertEquals(2, RoutePolicyHelper.get().getGo2GuideProgress())

        val ring = Screens.open(RingDetailsActivity::class.java, "jumpSource" to 1)
        assertEquals(View.VISIBLE, ring.binding.tvNext.visibility)
        assertEquals("/module_go2device/activitys/distributionnetwork/DistributionNetworkActivity" to 1,
            next(ring, ring.binding.tvNext))
        assertEquals(3, RoutePolicyHelper.get().getGo2GuideProgress())

        val wifi = Screens.open(DistributionNetworkActivity::class.java, "jumpSource" to 1)
        // Here the number is joined to a localized title, so the expected text is built from the
        // string resource.
        assertEquals("4." + wifi.getString(com.passion.glasses.R.string.distribution_network_title), (wifi.binding.tvTitle as TextView).text.toString())
        assertEquals("/module_go2device/activitys/setupglasseslanguage/SetupGlassesLanguageActivity" to 1,
            next(wifi, wifi.binding.tvNext))
        assertEquals(4, RoutePolicyHelper.get().getGo2GuideProgress())
    }

    @Test
    fun theLanguageStepLeadsThroughTheDashboardToTheManualStep() {
        // This step's Next starts an activity directly instead of requesting a route, so the
        // checks below read Robolectric's started activities.
        val language = Screens.open(SetupGlassesLanguageActivity::class.java, "jumpSource" to 1)
        language.binding.tvNext.performClick()
        rig.idle()
        assertEquals(5, RoutePolicyHelper.get().getGo2GuideProgress())
        // nextStartedActivity takes each start off the queue, so each later call sees only starts
        // made after it.
        val dashboard = shadowOf(rig.app).nextStartedActivity
        assertEquals(Go2ContainerActivity::class.java.name, dashboard.component!!.className)
        // The dashboard is built from the intent that started it, so it acts on the same extras,
        // and on setup it starts the manual.
        val home = Robolectric.buildActivity(Go2ContainerActivity::class.java, dashboard).setup()
        rig.idle()
        val manualIntent = shadowOf(rig.app).nextStartedActivity
        assertEquals(UserManualActivity::class.java.name, manualIntent.component!!.className)

        val manual = Robolectric.buildActivity(UserManualActivity::class.java, manualIntent).setup().get()
        assertEquals("6.User manual", manual.binding.text2.text.toString())
        manual.binding.tvNext.performClick()
        rig.idle()
        // Finishing the manual completes the sixth and last step.
        assertEquals(6, RoutePolicyHelper.get().getGo2GuideProgress())
        // The guide is done: the manual closes and brings the dashboard that opened it forward
        // (no second one), which goes no further.
        val back = shadowOf(rig.app).nextStartedActivity
        assertEquals(Go2ContainerActivity::class.java.name, back.component!!.className)
        // The flags are masked with and, so other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        assertTrue(manual.isFinishing)
        assertFalse(home.get().isFinishing)
        // The bring-forward intent is delivered to the dashboard already running, to check that it
        // starts nothing more.
        home.newIntent(back)
        rig.idle()
        // peek leaves the queue as it is. Null means nothing was started after the dashboard came
        // forward.
        assertNull(shadowOf(rig.app).peekNextStartedActivity())
    }
}
