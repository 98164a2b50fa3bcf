/*
 * Drives Go2Application's link handling through Go2Rig. Switching the phone's Bluetooth off posts
 * on bluetoothActionMsg, drops the link and blocks commands. A deviceReconnect event after
 * Bluetooth is back links the glasses again. Reconnection stops after three failed attempts, and
 * terminate stops the Bluetooth receiver. rig.record gives each test a list of the values posted
 * on an EventBus key, which the tests compare at the end.
 */
package com.lorlania.inmolife.module_go2device

import android.app.Application
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesAuthenticationHelper
import eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.Go2Rig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Go2ApplicationTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
        // DeviceInfo's device cache is cleared so no device from an earlier test in the same
        // process counts as current.
        DeviceInfo.clearDeviceCache()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun reconnectsWhenAskedAfterBluetoothComesBack() {
        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getCurrentDevice() != null }
        DeviceInfo.setConnectedModelId(1)
        val bluetooth = rig.record("bluetoothActionMsg")

        rig.glasses.phoneBluetooth(false)
        // Waits for both the dropped link and the bluetoothActionMsg event, so canSendCommand is
        // read after the app has reacted.
        rig.pump { !rig.glasses.isConnected && bluetooth.isNotEmpty() }
        assertFalse(GlassesAuthenticationHelper.getInstance().canSendCommand())

        rig.glasses.phoneBluetooth(true)
        // The reconnect is requested through this event, the same way the next test does it four
        // times.
        EventBus.getInstance().post("deviceReconnect", true)
        rig.pump { GlassesAuthenticationHelper.getInstance().canSendCommand() }

        assertTrue(rig.glasses.isConnected)
        assertEquals(listOf<Any?>(false, true), bluetooth)
    }

    @Test
    fun reconnectGivesUpAfterThreeAttempts() {
        DeviceInfo.saveBindDeviceInfo(BondedInfo(BondedInfo.DeviceInfo(), BondedInfo.DeviceInfo().apply {
            address = rig.glasses.mac
            name = rig.glasses.name
        }))
        DeviceInfo.setConnectedModelId(1)
        Go2Application.onConnectSuccess()
        rig.glasses.reachable = false
        val bind = rig.record("bind_status")

        // Four reconnect requests against unreachable glasses. After each one the clock moves 25 ×
        // 10 000 ms = 250 s, so the attempt and its retries can fail before the next request
        // comes.
        repeat(4) {
            EventBus.getInstance().post("deviceReconnect", true)
            rig.idle()
            repeat(25) { rig.advance(10_000) }
        }

        // Four requests but only three bindFailure events: after three failed attempts the fourth
        // request makes no attempt.
        assertEquals(listOf<Any?>("bindFailure", "bindFailure", "bindFailure"), bind)
        // each attempt is one connect plus its 5 retries
        assertEquals(3 * 6, shadowOf(rig.glasses.remoteDevice).bluetoothGatts.size)
    }

    @Test
    fun terminateUnregistersTheBluetoothReceiver() {
        val bluetooth = rig.record("bluetoothActionMsg")
        // After terminate, a Bluetooth switch-off must post nothing on bluetoothActionMsg.
        rig.terminate()
        rig.glasses.phoneBluetooth(false)
        rig.idle()
        assertTrue(bluetooth.isEmpty())
    }
}
