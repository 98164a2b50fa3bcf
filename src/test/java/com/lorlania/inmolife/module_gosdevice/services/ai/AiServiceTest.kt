/*
 * Tests AiService and AiServiceAction with Robolectric, using GoRig for the glasses and backend
 * and AsrServer for speech recognition. setUp waits until the bind is stored and the glasses are
 * notifying on the microphone characteristic, because every test feeds audio over that link. A
 * test starts the service and sends glasses reports for a mode. It waits for the glasses to switch
 * their microphones on and then plays speech. The texts the glasses got, the chat requests and the
 * static recorders AIUIAgent.received and SpeechSynthesizer.spoken are checked afterwards.
 * PhoneCalendar stands in for the calendar provider, so events the service inserts can be
 * inspected.
 */
package com.lorlania.inmolife.module_gosdevice.services.ai

import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.CalendarContract
import com.baidu.tts.client.SpeechSynthesizer
import com.iflytek.aiui.AIUIAgent
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.passion.glasses.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import standin.AsrServer
import standin.GoGlasses
import standin.GoRig
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The GO AI assistant as the reception service binds it: glasses reports start it, the glasses'
 * microphones feed the voice-assistant or speech-recognition stand-in over the second link, and
 * what comes back reaches the glasses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiServiceTest {
    private val rig = GoRig()
    private lateinit var asr: AsrServer
    /**
     * Nullable, because the error test never starts the service; tearDown then skips the destroy.
     */
    private var service: ServiceController<AiService>? = null

    @Before
    fun setUp() {
        rig.start()
        asr = AsrServer.start().install()
        // Static recorders shared across tests, cleared so each test sees only its own traffic.
        AIUIAgent.received.clear()
        SpeechSynthesizer.spoken.clear()
        rig.connectAndSetUp()
        // bonded, and the double-mic link up (GosApp sets it up a second after the connect)
        rig.pump(20_000) { DeviceInfo.getBondedInfo()?.remote?.sn == "GOSN20240001" && GoGlasses.MIC_NOTIFY in rig.glasses.notifying }
    }

    @After
    fun tearDown() {
        service?.destroy()
        rig.stop()
        asr.stop()
    }

    /** The system creates the AI service when the reception service binds it. */
    private fun startAiService() {
        // Only created, not bound; rig.idle lets the work onCreate posts run.
        service = Robolectric.buildService(AiService::class.java).create()
        rig.idle()
    }

    /** The AI texts the glasses got (channel 02, command 0D): reply flag and text. */
    private fun aiTexts() = rig.glasses.frames.filter { it.channel == GoGlasses.CHANNEL_COMMAND && it.command == 0x0D }
        .map { (it.data!![2].toInt() == 0x02) to String(it.data!!.copyOfRange(6, it.data!!.size)) }

    /**
     * Counts frames on channel 02 with command 27 whose first data byte is 1, that is, each time
     * the microphones were switched on.
     */
    private fun micSwitchedOn() = rig.glasses.frames.count { it.channel == GoGlasses.CHANNEL_COMMAND && it.command == 0x27 && it.data!![0].toInt() == 1 }

    @Test
    fun chatModeSendsWhatTheAssistantRecognisedItsLocationAndItsAnswer() {
        startAiService()
        val location = rig.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Network fix at latitude 31.23, longitude 121.47, dated now; it comes back in the agent's
        // params as msc.lng=121.47,msc.lat=31.23.
        shadowOf(location).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 31.23
            longitude = 121.47
            time = System.currentTimeMillis()
        })
        // Delivers the fix before chat starts, so the agent's params already carry it.
        rig.idle()
        AIUIAgent.utterance = "what time is it"

        // Report 0B with value 2 starts chat mode; the service answers by switching the glasses'
        // microphones on, which the pump waits for.
        rig.glasses.report(0x0B, 2)
        rig.pump { rig.glasses.micOn }
        rig.glasses.speak(1.5)
        val answer = "You said: \"what time is it\""
        rig.pump(20_000) { aiTexts().size == 2 }

        // Exactly two texts in order: first the recognised speech (not a reply), then the answer
        // (a reply).
        assertEquals(listOf(false to "what time is it", true to answer), aiTexts())
        assertTrue(AIUIAgent.received.any { it.params?.contains("msc.lng=121.47,msc.lat=31.23") == true })
    }

    @Test
    fun aReminderAskedInChatModeBecomesAnEventInThePhonesCalendar() {
        Robolectric.setupContentProvider(PhoneCalendar::class.java, CalendarContract.AUTHORITY)
        startAiService()
        AIUIAgent.utterance = "remind me to call Anna at 2026-12-18 09:30"

        rig.glasses.report(0x0B, 2)
        rig.pump { rig.glasses.micOn }
        rig.glasses.speak(1.5)
        rig.pump(20_000) { PhoneCalendar.events.isNotEmpty() }

        // A single chat request, sent with role type 4 for the reminder.
        assertEquals(4, rig.company.chatRequests.single().get("roleType").asInt)
        val event = PhoneCalendar.events.single()
        assertEquals("remind me to call Anna at 2026-12-18 09:30", event.getAsString(CalendarContract.Events.TITLE))
        // Both sides parse the same string in the default time zone, so the start time matches
        // wherever the test runs.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2026-12-18 09:30")!!.time,
            event.getAsLong(CalendarContract.Events.DTSTART))
    }

    @Test
    fun translateModeHandsTheRecognisedSentenceToTheOralTeacherWhoseReplyIsShownAndSpoken() {
        startAiService()
        asr.utterance = "I like apples"

        // Report 0B with 1 selects translate mode, and 0C with 1 starts it.
        rig.glasses.report(0x0B, 1)
        rig.glasses.report(0x0C, 1)
        rig.pump(20_000) { rig.glasses.micOn }
        rig.glasses.speak(1.5)
        // each recognised result switches the microphones on again
        rig.pump(20_000) { micSwitchedOn() >= 2 }
        // 0C with 0 ends the session; the teacher's reply is waited for only after this.
        rig.glasses.report(0x0C, 0)
        // A reply can arrive in several reply frames, so all reply texts are joined before
        // searching.
        rig.pump(20_000) { aiTexts().filter { it.first }.joinToString("") { it.second }.contains("Well done!") }

        assertEquals(false to "I like apples", aiTexts().first())
        // Exactly one recognition session, opened for English.
        assertEquals("en", asr.sessions.single()["lang"])
        val request = rig.company.chatRequests.single()
        // The translate path sends role type 1 and the recognised sentence as msg.
        assertEquals(1, request.get("roleType").asInt)
        assertEquals("I like apples", request.get("msg").asString)
        assertTrue(aiTexts().filter { it.first }.joinToString("") { it.second }.contains("You said: \"I like apples\""))
        assertTrue(SpeechSynthesizer.spoken.joinToString("").contains("Well done"))
    }

    @Test
    fun anAssistantErrorGetsTheDefaultReplyShownAndSpokenWhenRepliesAreRead() {
        // Reply speech is on, and the action singleton is driven directly with no service, so its
        // error path alone is exercised.
        MMKVUtils.putBoolean("isUseTtsForAiReply", true)
        AiServiceAction.getInstance().attachContext(rig.app)
        AiServiceAction.getInstance().onNlpError()
        val reply = rig.app.getString(R.string.defaultReply)
        rig.pump { SpeechSynthesizer.spoken.contains(reply) }
        // The default reply is the only text the glasses got, flagged as a reply.
        assertEquals(listOf(true to reply), aiTexts())
    }
}

/** The phone's calendar provider, with one calendar: it keeps the events put into it. */
class PhoneCalendar : ContentProvider() {
    companion object {
        /**
         * Lives in the companion so the test reads the same list the provider instance fills;
         * synchronized because inserts can come from the service's threads.
         */
        val events: MutableList<ContentValues> = java.util.Collections.synchronizedList(mutableListOf())
    }

    override fun onCreate(): Boolean {
        // Cleared on each provider setup, so every test starts with no events.
        events.clear()
        return true
    }

    /**
     * Every query, whatever its projection or selection, returns one row with calendar _ID 1.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
        MatrixCursor(arrayOf(CalendarContract.Calendars._ID)).apply { addRow(arrayOf(1)) }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Only inserts into the events path are kept; any other insert still returns a URI.
        if (uri.lastPathSegment == "events") events += values!!
        // The new row's id is the event count, so the first event gets id 1.
        return ContentUris.withAppendedId(uri, events.size.toLong())
    }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
