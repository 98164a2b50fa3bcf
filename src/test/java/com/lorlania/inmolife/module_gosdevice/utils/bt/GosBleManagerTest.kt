/*
 * Tests GosBleManager's scanning, connecting, unbinding and watchdog with Robolectric's Bluetooth
 * shadows and GoRig's glasses. Connections go through rig.connect, which, unlike connectAndSetUp,
 * leaves the app's later setup out, so only the link and the device information reads are
 * exercised. Bind outcomes are read from the recorded "bind_status" bus posts in order.
 */
package com.lorlania.inmolife.module_gosdevice.utils.bt

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import ble.BleManager
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementViewModel
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.GoDeviceChecker
import com.passion.glasses.ExitTrap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.GoGlasses
import standin.GoRig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GosBleManagerTest {
    private val rig = GoRig()

    @Before
    fun setUp() {
        rig.start()
        DeviceInfo.clearDeviceCache()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun scanListsOnlyDevicesNamedByTheScanRule() {
        val adapter = (rig.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val other = adapter.getRemoteDevice("11:22:33:44:55:66")
        // A second device whose name the scan rule should reject.
        shadowOf(other).setName("Someone's Headphones")
        // Its advertisement holds only a flags structure (length 2, type 1, value 6), with RSSI
        // -40 and timestamp 0.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(other, ScanRecord.parseFromBytes(byteArrayOf(2, 1, 6)), -40, 0))
        val viewModel = DeviceManagementViewModel()

        // Attaching the view model starts a scan that reports found devices through its view
        // state.
        GosBleManager.getInstance().attachViewModel(viewModel)
        rig.pump { viewModel.viewState.value?.actions == DeviceManagementActions.DISCOVERY_ADD_DEVICE }
        assertTrue(GosBleManager.getInstance().isScanning())
        GosBleManager.getInstance().stopScan()
        rig.idle()

        // Only the glasses survive the filter.
        assertEquals(listOf(rig.glasses.mac), viewModel.discoveredDevices.map { it.mac })
        val finished = viewModel.viewState.value!!
        assertEquals(DeviceManagementActions.DISCOVERY_FINISH, finished.actions)
        assertEquals(listOf("ACME NOVA"), finished.discoveryDevices.map { (it as BleDevice).name })
        assertFalse(GosBleManager.getInstance().isScanning())
    }

    @Test
    fun connectByMacEnablesNotifyAndReadsTheDeviceInformation() {
        val bind = rig.record("bind_status")
        // Link only; the pump waits until the model number has been read.
        rig.connect()
        rig.pump { DeviceInfo.getDeviceModel() == "GO-A1" }

        // Only the main notify characteristic is enabled; the microphone one is not enabled on
        // connect.
        assertEquals(setOf(GoGlasses.NOTIFY), rig.glasses.notifying)
        assertEquals(rig.glasses.mac, GosBleManager.getInstance().connectedDevice?.mac)
        assertTrue(GosBleManager.getInstance().isConnected(rig.glasses.mac))
        assertTrue(GoDeviceChecker.instance.isConnectedToGo())
        assertEquals(listOf<Any?>("bindSuccess"), bind)
    }

    @Test
    fun connectToAnInvalidMacDoesNothing() {
        GosBleManager.getInstance().connectDevice(0, "not-a-mac", null)
        rig.idle()
        // No GATT was opened to the glasses, so the invalid address never reached a connect.
        assertTrue(shadowOf(rig.glasses.remoteDevice).bluetoothGatts.isEmpty())
    }

    @Test
    fun cancelConnectDropsTheLinkAndReportsABindFailure() {
        val bind = rig.record("bind_status")
        rig.connect()

        GosBleManager.getInstance().cancelConnect(true)
        rig.pump { !rig.glasses.isConnected }

        assertNull(BleManager.getInstance().getConnectedDevice())
        // The earlier success is followed by a failure.
        assertEquals(listOf<Any?>("bindSuccess", "bindFailure"), bind)
    }

    @Test
    fun glassesDroppingTheLinkIsReportedAsABindFailure() {
        val bind = rig.record("bind_status")
        rig.connect()

        rig.glasses.dropLink()
        // Waits for the second bind post, the failure.
        rig.pump { bind.size == 2 }

        assertEquals(listOf<Any?>("bindSuccess", "bindFailure"), bind)
        assertFalse(GosBleManager.getInstance().isConnected(rig.glasses.mac))
    }

    @Test
    fun removeBondByMacUnpairsTheGlasses() {
        // Bonded first, so the removal can be seen.
        rig.glasses.bond()
        GosBleManager.getInstance().removeBondByMac(rig.app, rig.glasses.mac)
        assertEquals(BluetoothDevice.BOND_NONE, rig.glasses.bondState)
    }

    @Test
    fun audioLinkIsOpenedAfterConnectWhenTheProfileIsNotConnected() {
        val a2dp = rig.record("a2dpConnectionState")
        // Audio is offered before connecting, so the manager finds the A2DP profile not connected
        // and opens it.
        rig.glasses.offerAudio()
        rig.connect()
        rig.pump { a2dp.isNotEmpty() }
        assertEquals(listOf<Any?>(true), a2dp)
    }

    @Test
    fun watchdogDropsTheLinksAndEndsTheProcessOnceTheAppLeavesTheRecentTasks() {
        rig.connect()
        // While the app is in recent tasks, the link stays up for 1.5 s.
        rig.run(1_500)
        assertTrue(rig.glasses.isConnected)

        val trap = ExitTrap()
        // The exit is trapped, so the process survives and its status can be read.
        trap.around {
            rig.inRecentTasks(false)
            rig.pump { trap.status != null && !rig.glasses.isConnected }
        }
        // The process ends with status 1 after both links are dropped.
        assertEquals(1, trap.status)
    }
}
