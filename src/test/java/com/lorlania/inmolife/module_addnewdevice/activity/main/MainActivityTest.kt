/*
 * Opens the GO scan screen with the AddDevice rig, checks that the first row is the rig's glasses,
 * and taps its status text to connect. Success is read from the dashboard route and its
 * connectState extra, the glasses' connected flag, RoutePolicyHelper's enter mode and the GO2
 * module's last remove time. Failure is read from a RetryDialog and the values recorded for
 * bind_status. The last test stops the scan, posts a Bluetooth event on the bus, and waits for
 * scanning to resume.
 */
package com.lorlania.inmolife.module_addnewdevice.activity.main

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ble.BleManager
import com.lorlania.inmoblemodule.data.BleScanState
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.dialogs.RetryDialog
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import eventbus.EventBus
import app.ble.CustomizeBleManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo as Go2DeviceInfo

/** The GO scan: found glasses listed, a tap connects, success goes to the GO dashboard. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class MainActivityTest {
    private val d = AddDevice()
    private val rig get() = d.rig

    @Before
    fun setUp() {
        d.start()
    }

    @After
    fun tearDown() = d.stop()

    /** Opens the scan and taps the add button of the glasses' row once they are listed. */
    private fun connectFromTheList(): MainActivity {
        val scan = d.open(MainActivity::class.java)
        val list = scan.findViewById<RecyclerView>(R.id.l)
        // Row 0's address must equal the glasses' MAC exactly, which confirms the right row is
        // tapped.
        assertEquals(rig.glasses.mac, (d.row(list, 0, R.id.addressText) as TextView).text)
        d.row(list, 0, R.id.statusText).performClick()
        return scan
    }

    @Test
    fun scanListsTheGlassesAndAConnectOpensTheGoDashboard() {
        connectFromTheList()
        val dashboard = d.route("/module_gosdevice/activitys/container/GosContainerActivity")
        assertEquals(2, dashboard.extras.getInt("connectState"))
        assertEquals(true, rig.glasses.isConnected)
        // The connect leaves RoutePolicyHelper's enter mode at 1, which is checked inside the
        // callback.
        RoutePolicyHelper.get().detectEnterPage { mode, _ -> assertEquals(1, mode) }
        assertEquals(0L, Go2DeviceInfo.getLastRemoveTime())
    }

    @Test
    fun aFailedConnectOffersARetryAndReportsTheFailure() {
        // Recording starts before the connect, so the failure report is captured.
        val status = rig.record("bind_status")
        // The glasses stop answering, so every connect attempt fails.
        rig.glasses.reachable = false
        connectFromTheList()
        // every attempt of the link (the first and five retries, 15 s each, 3 s apart) times out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110))
        rig.pump { ShadowDialog.getLatestDialog() is RetryDialog }
        assertEquals("bindFailure", status.last())
    }

    @Test
    fun bluetoothComingBackStartsANewScan() {
        d.open(MainActivity::class.java)
        // Opening the screen starts a scan. This waits until the BLE manager reports scanning.
        rig.pump { BleManager.getInstance().getScanState() == BleScanState.STATE_SCANNING }
        CustomizeBleManager.getInstance().stopScan()
        // After the scan is stopped directly, bluetoothActionMsg with true must make the screen
        // scan again.
        EventBus.getInstance().post("bluetoothActionMsg", true)
        rig.pump { BleManager.getInstance().getScanState() == BleScanState.STATE_SCANNING }
    }
}
