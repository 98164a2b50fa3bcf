package app.speech.translate

import android.app.Application
import app.jaltaro.ble.RecognizeCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.AsrServer
import standin.GoGlasses
import standin.GoRig
import java.util.Collections

/**
 * The double-mic pick-up: the glasses' microphones over a second GATT link, Opus-decoded and
 * streamed to the real-time recognition socket, whose text comes back to the callback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpeechTranslateManagerTest {
    private val rig = GoRig()
    private var asr: AsrServer? = null
    private val results = Collections.synchronizedList(mutableListOf<String>())
    private val errors = Collections.synchronizedList(mutableListOf<String>())

    /** As the AI service's translate mode does: the microphones go on once the socket has started. */
    private val callback = object : RecognizeCallback {
        override fun onStart() {}
        override fun onResult(results: String) {
            this@SpeechTranslateManagerTest.results += results
            if (results == "started") SpeechTranslateManager.getInstance().startListening()
        }
        override fun onError(error: String) {
            errors += error
        }
        override fun onClose(remode: Int) {}
    }

    @Before
    fun setUp() {
        rig.start()
        rig.connectAndSetUp()
        rig.pump(20_000) { GoGlasses.MIC_NOTIFY in rig.glasses.notifying }
    }

    @After
    fun tearDown() {
        SpeechTranslateManager.getInstance().stopListening()
        rig.stop()
        asr?.stop()
    }

    @Test
    fun theGlassesMicrophonesReachTheRecognitionSocketAndItsTextTheCallback() {
        val server = AsrServer.start().install().also { asr = it }
        server.utterance = "good morning everyone"
        SpeechTranslateManager.getInstance().onAsrResult(callback, true)
        rig.pump(20_000) { rig.glasses.micOn }
        rig.glasses.speak(1.5)
        rig.pump(20_000) { results.size >= 2 }

        assertEquals(listOf("started", "good morning everyone"), results)
        // 16 kHz 16-bit mono decoded from the Opus frames: about 48000 bytes for 1.5 s
        assertTrue(server.heardBytes >= 32000)
        assertEquals("en", server.sessions.single()["lang"])
    }

    @Test
    fun aQuerySignedWithAnotherSecretIsRefused() {
        val server = AsrServer.start(secret = "another secret").install().also { asr = it }
        SpeechTranslateManager.getInstance().onAsrResult(callback, true)
        rig.pump(20_000) { errors.isNotEmpty() }
        assertEquals(1, server.refused)
        assertTrue(errors.single().contains("10105"))
        assertTrue(results.isEmpty())
    }
}
