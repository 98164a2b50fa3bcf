/*
 * Feeds hand-built frames to CommandDispatcher.onReceive and records which Listener methods fire,
 * in order, in calls; the phone-book list and the silence-mode bean are kept for field checks.
 * frame() builds each input, and field() builds one length-prefixed phone-book string for the
 * records.
 */
package app.protocol

import device.bean.PhoneBookBean
import device.bean.SilenceModeBean2
import device.bean.SoundState
import org.junit.Assert.assertEquals
import org.junit.Test

class CommandDispatcherTest {
    private val calls = mutableListOf<String>()
    private var phoneBook: List<PhoneBookBean>? = null
    private var silence: SilenceModeBean2? = null

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh dispatcher and listener
     * and calls starts empty.
     */
    private val dispatcher = CommandDispatcher().apply {
        setListener(object : CommandDispatcher.Listener() {
            override fun onClear() { calls += "clear" }
            override fun onVolume(percent: Int) { calls += "volume $percent" }
            override fun onList(list: MutableList<PhoneBookBean>) { calls += "list"; phoneBook = list }
            override fun onDeviceInfo(dataBean2: SoundState) { calls += "sound" }
            override fun onSubtitle(subtitle: SilenceModeBean2) { calls += "silence"; silence = subtitle }
        })
    }

    /** Eight L1 bytes (not checked on receipt), then channel, B0, command, length and values. */
    private fun frame(channel: Int, command: Int, vararg values: Int): ByteArray =
        ByteArray(8) + byteArrayOf(channel.toByte(), 0xB0.toByte(), command.toByte(), 0, values.size.toByte()) +
            ByteArray(values.size) { values[it].toByte() }

    /**
     * One length-prefixed field: the byte count, then the UTF-8 bytes. For example "x" gives [1,
     * 120] and "" gives just [0].
     */
    private fun field(text: String) = listOf(text.toByteArray().size) + text.toByteArray().map { it.toInt() }

    @Test
    fun onlyChannelFourFramesOfThirteenBytesOrMoreAreDispatched() {
        // Channel 2 is dropped. The 12-byte copy of a channel-4 frame is one byte short of the
        // 13-byte minimum (8 L1 bytes plus 5 header bytes), so it is dropped too.
        dispatcher.onReceive(frame(0x02, 0x01, 80))
        dispatcher.onReceive(frame(0x04, 0x01, 80).copyOf(12))
        dispatcher.onReceive(frame(0x04, 0x01, 80))
        // Exactly 13 bytes: a command with no values.
        dispatcher.onReceive(frame(0x04, 0x0A))

        assertEquals(listOf("volume 80", "clear"), calls)
    }

    @Test
    fun structuredReportsAreParsedAndMalformedOnesDropped() {
        // Six fields make two records of three fields each (number, name, marks), the first with
        // an empty marks field. The summed encoded sizes must cover every input byte, so no byte
        // may be skipped or shared between records.
        val records = field("10086") + field("Ann") + field("") + field("123") + field("Bo") + field("x")
        dispatcher.onReceive(frame(0x04, 0x08, *records.toIntArray()))
        // Command 15 with values 1, 22, 30, 7, 0 becomes silence mode: the 1 reads as enabled,
        // followed by startTime, startMinute, endTime and endMinute in that order.
        dispatcher.onReceive(frame(0x04, 0x15, 1, 22, 30, 7, 0))
        // A record whose length runs past the end, and a two-byte sound state.
        dispatcher.onReceive(frame(0x04, 0x08, 5, '1'.code, '2'.code))
        dispatcher.onReceive(frame(0x04, 0x09, 1, 0))

        // The overlong record and the two-byte sound state add nothing to calls, so only the first
        // two frames are reported.
        assertEquals(listOf("list", "silence"), calls)
        assertEquals(listOf("10086/Ann/", "123/Bo/x"), phoneBook!!.map { "${it.phoneNumber}/${it.name}/${it.marks}" })
        assertEquals(records.size, phoneBook!!.sumOf { it.encoded.size })
        val s = silence!!
        assertEquals(listOf(true, 22, 30, 7, 0), listOf(s.enabled, s.startTime, s.startMinute, s.endTime, s.endMinute))
    }
}
