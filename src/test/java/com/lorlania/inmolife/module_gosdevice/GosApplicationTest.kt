/*
 * Checks application-wide GO behavior with a GoRig and its glasses. The tests cover reconnecting
 * saved glasses once Bluetooth is back, the conditions a reconnect request needs, and a heartbeat
 * that runs only while the glasses are linked. They also cover the bind failure when Bluetooth
 * goes off, the translate page sync after a return from the background, and the silence after
 * terminate. Each test starts with an empty device cache and model id 0, then reads its outcome
 * from the frames the glasses received and from the values recorded under event keys.
 */
package com.lorlania.inmolife.module_gosdevice

import android.app.Activity
import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.GoGlasses
import standin.GoRig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GosApplicationTest {
    private val rig = GoRig()

    @Before
    fun setUp() {
        rig.start()
        DeviceInfo.clearDeviceCache()
        // In the reconnect test, model id 0 lets a reconnect go ahead while -1 blocks it.
        DeviceInfo.setModelIdConnected(0)
    }

    @After
    fun tearDown() = rig.stop()

    /**
     * Counts every state-channel frame with command 0x1E that the glasses have received so far, so
     * the count only grows.
     */
    private fun heartbeats() = rig.glasses.frames.count { it.channel == GoGlasses.CHANNEL_STATE && it.command == 0x1E }

    private fun saveBond(name: String) {
        DeviceInfo.saveBindDeviceInfo(BondedInfo(BondedInfo.DeviceInfo(), BondedInfo.DeviceInfo().apply {
            address = rig.glasses.mac
            this.name = name
        }))
    }

    @Test
    fun savedGlassesAreReconnectedWhenAskedAfterBluetoothComesBack() {
        rig.connectAndSetUp()
        val bind = rig.record("bind_status")
        val bluetooth = rig.record("bluetoothActionMsg")

        rig.glasses.phoneBluetooth(false)
        // Turning Bluetooth off must both drop the link and leave bindFailure as the latest bind
        // status before Bluetooth comes back on.
        rig.pump { !rig.glasses.isConnected && bind.isNotEmpty() && bind.last() == "bindFailure" }
        rig.glasses.phoneBluetooth(true)
        EventBus.getInstance().post("deviceReconnect", true)
        rig.pump { rig.glasses.isConnected && bind.last() == "bindSuccess" }

        // Over the whole off-and-on cycle, exactly one bluetoothActionMsg value, true, is
        // expected.
        assertEquals(listOf<Any?>(true), bluetooth)
    }

    @Test
    fun reconnectNeedsBluetoothOnTheGoDeviceNameAndNoConnectInProgress() {
        // Each connect attempt adds a GATT to the shadow device's list, so a size of 0 means no
        // attempt was made.
        fun attempts() = shadowOf(rig.glasses.remoteDevice).bluetoothGatts.size

        // Each of the first three requests is missing one condition: first an unknown device name,
        // then model id -1, then Bluetooth off. Each must leave no connect attempt after 300 ms.
        saveBond("Someone's Headphones")
        EventBus.getInstance().post("deviceReconnect", true)
        rig.run(300)
        assertEquals(0, attempts())

        saveBond("ACME NOVA")
        DeviceInfo.setModelIdConnected(-1)
        EventBus.getInstance().post("deviceReconnect", true)
        rig.run(300)
        assertEquals(0, attempts())

        DeviceInfo.setModelIdConnected(0)
        rig.glasses.phoneBluetooth(false)
        EventBus.getInstance().post("deviceReconnect", true)
        rig.run(300)
        assertEquals(0, attempts())

        rig.glasses.phoneBluetooth(true)
        EventBus.getInstance().post("deviceReconnect", true)
        rig.pump { rig.glasses.isConnected }
    }

    @Test
    fun heartbeatGoesOutEverySecondOnlyWhileConnected() {
        val start = System.nanoTime()
        rig.connect()
        rig.pump { heartbeats() >= 3 }
        // the first at once, then one a second: the third no sooner than two seconds on
        val elapsed = (System.nanoTime() - start) / 1_000_000
        // Heartbeats at 0, 1 and 2 seconds put the third at least two seconds after the start. The
        // bound is measured in wall-clock time as 1,990 ms.
        assertTrue("three heartbeats in $elapsed ms", elapsed >= 1_990)

        rig.glasses.dropLink()
        rig.pump { !rig.glasses.isConnected }
        // Waiting 1.1 s after the drop lets a heartbeat that was already due go out before the
        // baseline count is taken. The 1.5 s after that would hold at least one more heartbeat if
        // they had kept going.
        rig.run(1_100)
        val afterDrop = heartbeats()
        rig.run(1_500)
        assertEquals(afterDrop, heartbeats())
    }

    @Test
    fun bluetoothSwitchedOffIsABindFailure() {
        val bind = rig.record("bind_status")
        rig.glasses.phoneBluetooth(false)
        rig.idle()
        assertEquals(listOf<Any?>("bindFailure"), bind)
    }

    @Test
    fun comingBackFromTheBackgroundAsksTheTranslatePageToSync() {
        val sync = rig.record("translatePageStateSync")
        // setup() takes the activity through create, start and resume, and this first start must
        // post no sync within 100 ms.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        rig.run(100)
        assertTrue(sync.isEmpty())

        activity.pause().stop()
        // the app goes to the background once the process lifecycle has seen its last activity stop
        rig.pump { ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.CREATED }
        // Starting again after the process lifecycle has fallen to CREATED counts as the return
        // from the background, which must post exactly one sync of true.
        activity.restart().start().resume()
        rig.idle()

        assertEquals(listOf<Any?>(true), sync)
        activity.pause().stop().destroy()
    }

    @Test
    fun terminateUnregistersTheBluetoothReceiver() {
        val bluetooth = rig.record("bluetoothActionMsg")
        // After terminate, switching Bluetooth off and on posts nothing under bluetoothActionMsg
        // and does not reconnect the glasses.
        rig.terminate()
        rig.glasses.phoneBluetooth(false)
        rig.glasses.phoneBluetooth(true)
        rig.idle()
        assertTrue(bluetooth.isEmpty())
        assertFalse(rig.glasses.isConnected)
    }
}
