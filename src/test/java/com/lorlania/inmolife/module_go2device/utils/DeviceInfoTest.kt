/*
 * Checks DeviceInfo's bonded-device list, current device and ring info, read back after a series
 * of saves and updates. setUp first initialises MMKV in a folder under the Robolectric
 * application's files directory and then clears the device cache, so every test starts from an
 * empty store.
 */
package com.lorlania.inmolife.module_go2device.utils

import android.app.Application
import com.lorlania.inmodatamodule.device.BondedInfo
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceInfoTest {

    @Before
    fun setUp() {
        MMKV.initialize(File(RuntimeEnvironment.getApplication().filesDir, "mmkv").absolutePath)
        DeviceInfo.clearDeviceCache()
    }

    /**
     * Puts the address and SN on the second DeviceInfo, which the tests read back as remote. sn
     * defaults to empty, so a device that comes back without an SN needs no argument.
     */
    private fun bonded(address: String, time: Long, sn: String = "") =
        BondedInfo(BondedInfo.DeviceInfo(), BondedInfo.DeviceInfo().apply { this.address = address; this.sn = sn }).apply {
            bondedTime = time
            state = "bonded"
        }

    @Test
    fun bondedListKeepsOneEntryPerAddressNewestFirstAndTheKnownSn() {
        // Trace: 01 is saved at 100 with an SN, 02 at 200, then 01 again at 300. The expected list
        // is 01 then 02, so the repeat replaces the older entry and the newest bondedTime comes
        // first.
        DeviceInfo.saveBindDeviceInfo(bonded("AA:AA:AA:AA:AA:01", 100, sn = "SN-A"))
        DeviceInfo.saveBindDeviceInfo(bonded("AA:AA:AA:AA:AA:02", 200))
        DeviceInfo.saveBindDeviceInfo(bonded("AA:AA:AA:AA:AA:01", 300))

        assertEquals(listOf("AA:AA:AA:AA:AA:01", "AA:AA:AA:AA:AA:02"), DeviceInfo.getBondedDeviceList().map { it.remote.address })
        // 01 came back while 02 was the current device, so 01's old SN is not carried over
        assertEquals("", DeviceInfo.getCurrentDevice()!!.remote.sn)

        // the current device came back without an SN: its known SN is kept
        DeviceInfo.saveCurrentDevice(bonded("AA:AA:AA:AA:AA:03", 400, sn = "SN-C"))
        val again = bonded("AA:AA:AA:AA:AA:03", 500)
        DeviceInfo.saveBindDeviceInfo(again)
        // The check is on again itself, so the kept SN is written into the object that was passed
        // in, not only into the stored list.
        assertEquals("SN-C", again.remote.sn)
        assertEquals("SN-C", DeviceInfo.getBondedDeviceList().first().remote.sn)
    }

    @Test
    fun ringInfoTakesTheFirstValuesThenKeepsFieldsLeftEmpty() {
        DeviceInfo.updateRingInfo(mac = "AA:BB:CC:00:11:22", name = "Ring", level = 0)
        // No battery was given in this first call, and the ring reads back 100.
        assertEquals(100, DeviceInfo.getRingInfo().batteryPower)

        DeviceInfo.updateRingInfo(battery = 30)
        DeviceInfo.updateRingInfo(name = "Ring 2", level = 1)
        val ring = DeviceInfo.getRingInfo()
        // Fields left out of a call keep their value: mac comes from the first call and battery 30
        // from the second. name and level, read back as connectionStatus, take the newest values.
        assertEquals(listOf("AA:BB:CC:00:11:22", "Ring 2", 30, 1), listOf(ring.mac, ring.name, ring.batteryPower, ring.connectionStatus))
    }
}
