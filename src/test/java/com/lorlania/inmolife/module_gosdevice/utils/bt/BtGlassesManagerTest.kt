/*
 * Tests BtGlassesManager's handling of reports from the glasses, without a BLE link. setUp
 * registers recording observers on three EventBus keys before registerCallback, so the first post
 * is caught. Each report is encoded with ProtocolTemplate and handed to TemplateFactory as
 * received data. The main looper is then idled so the callbacks and bus posts run before the
 * assertions read DeviceInfo, MMKV and the recorded values. tearDown removes the observers and the
 * handler listener so later tests do not see them.
 */
package com.lorlania.inmolife.module_gosdevice.utils.bt

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Observer
import app.template.TemplateFactory
import com.caldano.inmogosdatamodule.template.ProtocolTemplate
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.tencent.mmkv.MMKV
import eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BtGlassesManagerTest {
    /**
     * Values posted per bus key, in arrival order; a key that was never posted to is absent.
     */
    private val seen = mutableMapOf<String, MutableList<Any?>>()
    /**
     * Kept so tearDown can remove exactly these observers.
     */
    private val observers = mutableMapOf<String, Observer<Any?>>()

    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication().filesDir.path + "/mmkv")
        DeviceInfo.clearDeviceCache()
        for (key in listOf("key_ai_info", "translateLimitChanged", "translateAsrState")) {
            val observer = Observer<Any?> { seen.getOrPut(key) { mutableListOf() } += it }
            observers[key] = observer
            EventBus.getInstance().observe(key, observer)
        }
        // Registered after the observers, so no report is handled before they are listening.
        BtGlassesManager.getInstance().registerCallback()
    }

    @After
    fun tearDown() {
        observers.forEach { (key, observer) -> EventBus.getInstance().removeObserver(key, observer) }
        // Clears the data handler so frames in other tests do not reach this manager.
        TemplateFactory.getInstance().setHandlerListener(null)
    }

    /** A report as the glasses send it: the app's own frame layout under channel 04. */
    private fun glassesFrame(command: Int, vararg values: Int): ByteArray {
        val payload = ProtocolTemplate.Payload().apply {
            setCommand(command.toByte())
            setData(ByteArray(values.size) { values[it].toByte() })
        }
        // An anonymous subclass gives access to encodeFrame, which wraps the payload under channel
        // 04.
        return object : ProtocolTemplate() {}.encodeFrame(0x04, payload)
    }

    private fun receive(frame: ByteArray) {
        TemplateFactory.getInstance().setHandlerData(frame)
        // Handling ends on the main looper, so it must be idled before state is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun reportsReachTheirCallbackAndLandInDeviceInfoOrOnTheBus() {
        val remote = BondedInfo.DeviceInfo().apply { address = "AA:BB:CC:01:02:03" }
        // A stored bind with remote AA:BB:CC:01:02:03 lets the 05 report below name that device.
        DeviceInfo.saveBindDeviceInfo(BondedInfo(BondedInfo.DeviceInfo(), remote))

        // Battery report 01 with 0x55, read back as 85.
        receive(glassesFrame(0x01, 0x55))
        receive(glassesFrame(0x0B, 0x01))
        // Report 05 carries the six MAC bytes AA BB CC 01 02 03 followed by "SN7", which becomes
        // the bonded remote's serial.
        receive(glassesFrame(0x05, 0xAA, 0xBB, 0xCC, 0x01, 0x02, 0x03, 'S'.code, 'N'.code, '7'.code))

        assertEquals(0x55, DeviceInfo.getGlassesBatteryValue())
        // Report 0B with 01 is posted as the first AI start type.
        assertEquals(listOf<Any?>(EventBus.AI_STATE_START_TYPE_1), seen["key_ai_info"])
        assertEquals("SN7", DeviceInfo.getCurrentDevice()!!.remote.sn)
        assertEquals(listOf<Any?>(true), seen["translateLimitChanged"])
    }

    @Test
    fun reportedTranslateModeIsStoredAsTheAppsModeId() {
        // Conversation (02 on the wire) is the app's mode one; speech-to-text (03) is mode two.
        receive(glassesFrame(0x0F, 0x02))
        assertEquals(1, MMKVUtils.getInt("go_translate_type", -1))
        receive(glassesFrame(0x0F, 0x03))
        assertEquals(2, MMKVUtils.getInt("go_translate_type", -1))

        // An unknown code is ignored: nothing stored, nothing posted.
        receive(glassesFrame(0x0F, 0x09))
        assertEquals(2, MMKVUtils.getInt("go_translate_type", -1))
        // One mode post for each known code (02 and 03) and none for 09.
        assertEquals(listOf<Any?>(EventBus.TRANSLATE_ASR_MODE, EventBus.TRANSLATE_ASR_MODE), seen["translateAsrState"])
    }
}
