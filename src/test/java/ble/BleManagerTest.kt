/*
 * Runs BleManager against Go2Rig and its Go2Glasses peer under Robolectric. Writes are logged per
 * packet through a BleWriteCallback and compared with the packets the glasses received. The tests
 * also cover a write with no connection and the BleConfig name-matching rule.
 */
package ble

import android.app.Application
import callback.BleWriteCallback
import com.lorlania.inmoblemodule.exception.BleException
import config.BleConfig
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Glasses
import standin.Go2Rig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BleManagerTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
    }

    @After
    fun tearDown() = rig.stop()

    /**
     * Writes to the connected device's command characteristic. Each successful packet logs the
     * data's first byte as a letter, then current/total, then the packet size, so the log shows
     * both the order and the split.
     */
    private fun write(data: ByteArray, log: MutableList<String>) {
        val device = BleManager.getInstance().getConnectedDevice()
        BleManager.getInstance().write(device, Go2Glasses.SERVICE.toString(), Go2Glasses.COMMAND_WRITE.toString(), data,
            object : BleWriteCallback() {
                override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {
                    log += "${data[0].toInt().toChar()} $current/$total ${justWrite.size}"
                }

                override fun onWriteFailure(exception: BleException) {
                    log += "failure ${exception.description}"
                }
            })
    }

    @Test
    fun writesGoOutInPacketsOfTheSplitSizeAndNeverInterleave() {
        // The glasses do not answer auth. The test waits only until the auth command has gone out,
        // then clears the packets so that only the two writes below are counted.
        rig.glasses.answersAuth = false
        rig.connectReady()
        rig.pump { "auth" in rig.commandTypes() }
        rig.glasses.packets.clear()
        val log = mutableListOf<String>()
        val first = ByteArray(45) { 'a'.code.toByte() }
        val second = ByteArray(20) { 'b'.code.toByte() }
        write(first, log)
        write(second, log)
        // The 45 bytes go out as 20, 20 and 5 at a split size of 20. The second write starts only
        // after all three, as the log order and the concatenated packets show.
        rig.pump { log.size == 4 }

        assertEquals(listOf("a 1/3 20", "a 2/3 20", "a 3/3 5", "b 1/1 20"), log)
        assertEquals(listOf(20, 20, 5, 20), rig.glasses.packets.map { it.size })
        assertArrayEquals(first + second, rig.glasses.packets.reduce { acc, p -> acc + p })
    }

    @Test
    fun writeWithoutAConnectionFailsAtOnce() {
        val log = mutableListOf<String>()
        write(byteArrayOf(1, 2, 3), log)
        // With no connected device, the failure comes back through the callback before write
        // returns, since no pumping happens in between.
        assertEquals(listOf("failure This device not connect!"), log)
    }

    @Test
    fun scanRuleMatchesExactNamesOrSubstringsWhenFuzzy() {
        // With fuzzy set to false, a name must equal one of the given names, and null never
        // matches.
        val exact = BleConfig.BleConfigBuilder().setDeviceName(false, "Passion Vision 1.0", "Vision").build()
        assertTrue(exact.matches("Passion Vision 1.0"))
        assertTrue(exact.matches("Vision"))
        assertFalse(exact.matches("Passion Vision 2.0"))
        assertFalse(exact.matches(null))
        // With fuzzy set to true, a name matches when it contains a given name. A builder given no
        // names accepts any name.
        val fuzzy = BleConfig.BleConfigBuilder().setDeviceName(true, "Vision").build()
        assertTrue(fuzzy.matches("Passion Vision 2.0"))
        assertFalse(fuzzy.matches("Passion"))
        assertTrue(BleConfig.BleConfigBuilder().build().matches("anything"))
    }
}
