/*
 * Exercises Go2BleManager's scanning, connecting, disconnecting, unbonding and A2DP profile
 * handling on Robolectric's Bluetooth shadows, with the rig's glasses as the peer. Each test
 * starts and stops the rig. Events such as bind_status are gathered with rig.record, and link
 * state is read both from the rig and from the managers.
 */
package com.lorlania.inmolife.module_go2device.utils.bt

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import ble.BleManager
import callback.BleScanCallback
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_go2device.activitys.devicemanagement.DeviceManagementActivity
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
import standin.Go2Glasses
import standin.Go2Rig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Go2BleManagerTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun scanFindsTheGlassesByTheNameRuleOnly() {
        // Adds an unrelated device with a minimal scan record and a non-matching name. Only the
        // glasses may pass the scan's name rule.
        val adapter = (rig.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val other = adapter.getRemoteDevice("11:22:33:44:55:66")
        shadowOf(other).setName("Someone's Headphones")
        val record = ScanRecord.parseFromBytes(byteArrayOf(2, 1, 6))
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(other, record, -40, 0))

        val found = mutableListOf<BleDevice>()
        var finished: List<BleDevice>? = null
        Go2BleManager.getInstance().startScan(object : BleScanCallback() {
            override fun onScanning(bleDevice: BleDevice) {
                found += bleDevice
            }

            override fun onScanFinished(scanResultList: MutableList<BleDevice>) {
                finished = scanResultList
            }
        })
        // The scan is still running once a result arrives. onScanFinished is checked only after
        // stopScan and idle.
        rig.pump { found.isNotEmpty() }
        assertTrue(Go2BleManager.getInstance().isScanning)
        Go2BleManager.getInstance().stopScan()
        rig.idle()

        assertEquals(listOf(rig.glasses.mac), found.map { it.mac })
        assertEquals("Passion Vision 1.0", found[0].name)
        assertEquals(listOf(rig.glasses.mac), finished?.map { it.mac })
        assertFalse(Go2BleManager.getInstance().isScanning)
    }

    @Test
    fun connectReachesReadyWithMtuAndBothNotifications() {
        val bind = rig.record("bind_status")
        rig.connectReady()
        // The link is expected to settle on an MTU of 512, with both notification characteristics
        // enabled.
        assertEquals(512, rig.glasses.mtu)
        assertEquals(setOf(Go2Glasses.PROTOCOL_NOTIFY, Go2Glasses.TRANSLATION_NOTIFY), rig.glasses.notifying)
        assertEquals(rig.glasses.mac, Go2BleManager.getInstance().connectedDevice?.mac)
        assertTrue(Go2BleManager.getInstance().isDeviceConnected(rig.glasses.mac))
        assertEquals(listOf<Any?>("bindSuccess"), bind)
    }

    @Test
    fun connectToAnInvalidMacDoesNothing() {
        // Both an id of 0 and a string that is not a MAC. No GATT connection may be opened to the
        // glasses' device.
        Go2BleManager.getInstance().connect(0, "not-a-mac", null)
        rig.idle()
        assertTrue(shadowOf(rig.glasses.remoteDevice).bluetoothGatts.isEmpty())
    }

    @Test
    fun activeDisconnectDropsTheLinkQuietly() {
        val bind = rig.record("bind_status")
        val active = rig.record("key_msg_go2_glasses_actively_disconnect_bluetooth")
        rig.connectAuthenticated()

        // An active disconnect posts its own event once and leaves bind_status at the single
        // bindSuccess, unlike the dropped link below, which adds bindFailure.
        Go2BleManager.getInstance().disconnectActively(true)
        rig.pump { !rig.glasses.isConnected }

        assertNull(BleManager.getInstance().getConnectedDevice())
        // The data manager's state returns to 0 once the link is gone.
        assertEquals(0, BleDataManager.getInstance().getState())
        assertEquals(1, active.size)
        assertEquals(listOf<Any?>("bindSuccess"), bind)
    }

    @Test
    fun glassesDroppingTheLinkIsReportedAsAnAbnormalDisconnect() {
        val bind = rig.record("bind_status")
        val abnormal = rig.record("key_msg_go2_glasses_exceptionally_disconnected_bluetooth")
        rig.connectAuthenticated()

        rig.glasses.dropLink()
        rig.pump { abnormal.isNotEmpty() }

        assertEquals(listOf<Any?>("bindSuccess", "bindFailure"), bind)
        assertFalse(Go2BleManager.getInstance().isDeviceConnected(rig.glasses.mac))
    }

    @Test
    fun aWriteTimeoutKeepsTheLinkOnlyWhileTheManagementScreenConnects() {
        rig.connectReady()
        // First timeout while the management screen is connecting: the link stays and the flag is
        // cleared. The second timeout, with the flag now false, drops the link.
        DeviceManagementActivity.setConnecting(true)
        Go2BleManager.getInstance().bleCallback.onWriteDataTimeout()
        rig.idle()
        assertTrue(rig.glasses.isConnected)
        assertFalse(DeviceManagementActivity.isConnecting())
        Go2BleManager.getInstance().bleCallback.onWriteDataTimeout()
        rig.pump { !rig.glasses.isConnected }
    }

    @Test
    fun unbindRemovesTheBond() {
        // Bonding first gives removeBondByMac a bond to remove, so BOND_NONE afterwards shows the
        // removal worked.
        rig.glasses.bond()
        Go2BleManager.getInstance().removeBondByMac(rig.app, rig.glasses.mac)
        assertEquals(BluetoothDevice.BOND_NONE, rig.glasses.bondState)
    }

    @Test
    fun a2dpLinkIsOpenedWhenTheProfileIsNotConnected() {
        val a2dp = rig.record("a2dpConnectionState")
        // The audio offer is made before the profile is requested. The pump gets a longer 5000
        // timeout here, and the first posted state must be true.
        rig.glasses.offerAudio()
        Go2BleManager.getInstance().getBluetoothProfile(rig.app, rig.glasses.remoteDevice)
        rig.pump(timeoutMs = 5000) { a2dp.isNotEmpty() }
        assertEquals(true, a2dp.first())
    }
}
