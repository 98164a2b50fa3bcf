package com.lorlania.inmolife.module_go2device.utils.tts

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Rig
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The translation read-out: queued texts are spoken one at a time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AzureTTSTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
    }

    @After
    fun tearDown() = rig.stop()

    @Test
    fun failedPlaybacksAndACancelledTextLetTheQueuedTextsEndOneAfterAnother() {
        // Here the audio track has no playback settings, so each playback fails and its text ends
        // through the error path.
        val ended = CopyOnWriteArrayList<String>()
        val firstEnding = CountDownLatch(1)
        val queued = CountDownLatch(1)
        val twoEnded = CountDownLatch(1)
        val bothEnded = CountDownLatch(2)
        val tts = AzureTTS()
        tts.configure(AzureTTS.TTSConfig("key", "region"))
        tts.setPlaybackListener(object : AzureTTS.PlaybackListener {
            override fun onPlaybackStarted(text: String) {}

            override fun onPlaybackFinished(text: String) {
                when (text) {
                    "first" -> { firstEnding.countDown(); queued.await(10, TimeUnit.SECONDS) }
                    // A text played at the same time as this one would end while it waits.
                    "one" -> twoEnded.await(3, TimeUnit.SECONDS)
                }
                ended += text
                if (text == "two") twoEnded.countDown()
                if (text == "one" || text == "two") bothEnded.countDown()
            }
        })
        tts.speak("first")
        assertTrue(firstEnding.await(10, TimeUnit.SECONDS))
        // An empty text is cancelled by the synthesizer.
        tts.speak("")
        tts.speak("one")
        tts.speak("two")
        queued.countDown()
        assertTrue(bothEnded.await(20, TimeUnit.SECONDS))
        assertEquals(listOf("first", "one", "two"), ended.toList())
        // each text's WAV file is gone once its playback has ended
        assertEquals(listOf<String>(), rig.app.getExternalFilesDir(null)!!.list()!!.filter { it.startsWith("tts_") })
        tts.release()
    }
}
