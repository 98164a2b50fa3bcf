/*
 * Checks the byte frames TemplateFactory builds. Each packet has an 8-byte L1 header and an L2
 * body made of two header bytes, a command byte, a two-byte length and the data. The tests read
 * two-byte fields with u16 and compare whole L2 arrays, chunk counts and the rising sequence id.
 * One test sets the counter on the instance getInstance returns.
 */
package app.template

import com.caldano.inmogosdatamodule.bean.TranslateBean
import device.bean.PhoneNotifyBean
import device.bean.PromptBean
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import text.ByteUtils
import java.util.concurrent.atomic.AtomicInteger

class TemplateFactoryTest {
    private val factory = TemplateFactory.getInstance()

    /**
     * Reads the two-byte field starting at offset at, as ByteUtils.toInt reads it.
     */
    private fun u16(bytes: ByteArray, at: Int) = ByteUtils.toInt(bytes.copyOfRange(at, at + 2))

    @Test
    fun headerCarriesTwoByteLengthAndCrcOfL2() {
        // CRC-16/CCITT-FALSE check value.
        assertArrayEquals(byteArrayOf(0x29, 0xB1.toByte()), ByteUtils.computeCrc("123456789".toByteArray(), 9))

        val notify = PhoneNotifyBean().apply {
            setAppType(2)
            setTitle("t".repeat(60))
            setContent("c".repeat(200))
        }
        val packet = factory.buildNaviConfig(notify)
        val l1 = packet.l1Data
        val l2 = packet.l2Data

        assertEquals(8, l1.size)
        assertEquals(0x5F, l1[0].toInt() and 0xFF)
        // 2 header + 1 command + 2 length + 264 data bytes: more than one byte can hold.
        assertEquals(269, l2.size)
        // L1 repeats the L2 length at offset 2 and holds a CRC of all of L2 at offsets 4 and 5.
        // Any change to the L2 layout must keep both fields in step.
        assertEquals(269, u16(l1, 2))
        assertArrayEquals(ByteUtils.computeCrc(l2, l2.size), l1.copyOfRange(4, 6))
        assertEquals(0x0A, l2[2].toInt())
        assertEquals(264, u16(l2, 3))
        // getAll is L1 followed directly by L2, with nothing between them.
        assertArrayEquals(ByteUtils.concat(l1, *l2), packet.getAll())
    }

    @Test
    fun theWearDetectionSwitchGoesUnderItsCodeWithItsFlag() {
        // Header 02 B0, command 13, length 1, the switch.
        assertArrayEquals(byteArrayOf(0x02, 0xB0.toByte(), 0x13, 0, 1, 0), factory.buildSleepConfig(false).l2Data)
        assertArrayEquals(byteArrayOf(0x02, 0xB0.toByte(), 0x13, 0, 1, 1), factory.buildSleepConfig(true).l2Data)
    }

    @Test
    fun sequenceIdRisesPerFrameAndWrapsAtSixteenBits() {
        // Starting two below the wrap point, aiStart takes 0xFFFE, aiStop takes 0xFFFF, and the
        // battery query wraps to 0. The counter set here stays on the instance for any test that
        // runs after this one.
        factory.counter = AtomicInteger(0xFFFE)

        // getBatteryState returns raw bytes rather than a packet, yet its id sits at the same L1
        // offset 6.
        val ids = listOf(factory.aiStart().l1Data, factory.aiStop().l1Data).map { u16(it, 6) } +
            u16(factory.getBatteryState(), 6)

        assertEquals(listOf(0xFFFE, 0xFFFF, 0x0000), ids)
    }

    @Test
    fun translateChunksAreNumberedAcrossOriginalAndTranslation() {
        val bean = TranslateBean().apply {
            setType(TranslateBean.TranslateType.TRANSLATING)
            setOriginalContent("o".repeat(250))
            setTranslateContent("译文")
            setMode(1)
        }

        // The same bean goes through both builders, so the two lists can be compared frame for
        // frame.
        val plain = factory.buildTranslateUpdates(bean).map { it.l2Data }
        val dialogue = factory.buildTranslateDialogueUpdates(bean).map { it.l2Data }

        // 250 original bytes give chunks of 200 and 50, the 6-byte translation one more; all "of 3".
        assertEquals(3, plain.size)
        plain.forEachIndexed { i, l2 ->
            assertEquals(0x06, l2[2].toInt())
            // type 03, total, current, flag (01 original, 02 translation), length, content.
            assertArrayEquals(byteArrayOf(0x03, 3, (i + 1).toByte(), if (i < 2) 1 else 2), l2.copyOfRange(5, 9))
            // The two-byte length at offset 9 counts the content after the 11 header bytes; for
            // example, the first chunk gives 200.
            assertEquals(l2.size - 11, u16(l2, 9))
        }
        val original = plain[0].copyOfRange(11, plain[0].size) + plain[1].copyOfRange(11, plain[1].size)
        assertEquals("o".repeat(250), String(original))
        // The translation is two CJK characters of 3 UTF-8 bytes each, which is why it forms a
        // 6-byte third chunk.
        assertEquals("译文", String(plain[2].copyOfRange(11, plain[2].size), Charsets.UTF_8))

        // The dialogue variant goes under 2E and adds the mode byte after the flag.
        assertEquals(3, dialogue.size)
        // The mode byte at offset 9 pushes the dialogue frames' length and content one byte later
        // than in the plain frames.
        dialogue.forEach { assertEquals(0x2E, it[2].toInt()); assertEquals(1, it[9].toInt()) }
    }

    @Test
    fun promptUpdatesEndWithOnePercentFrame() {
        val bean = PromptBean().apply {
            setContent("p".repeat(201))
            setFontSize(5)
            setPercent(40)
        }

        val frames = factory.buildPromptUpdates(bean).map { it.l2Data }

        // The 201 bytes split into chunks of 200 and 1, both under command 04, and one 1B frame
        // follows with the percent.
        assertEquals(listOf(0x04, 0x04, 0x1B), frames.map { it[2].toInt() })
        // total (2 bytes), current, font size, then the chunk.
        assertArrayEquals(byteArrayOf(0, 2, 2, 5), frames[1].copyOfRange(5, 9))
        assertEquals(40, frames[2][5].toInt())
        // Empty content yields no frames at all, not even the percent frame.
        assertTrue(factory.buildPromptUpdates(PromptBean().apply { setContent("") }).isEmpty())
    }
}
