/*
 * Runs VideoPlayerActivity with ShadowMediaPlayer in place of real playback. The first test
 * registers media info for the URL and starts the activity with title and URL extras. It then
 * fires surfaceCreated on the fake surface holder and reads the private mPlayer field to follow
 * the player's state through taps. The second test leaves before any surface exists and checks
 * that destroy completes.
 */
package com.lorlania.inmolife.module_base.activitys

import android.app.Application
import android.content.Intent
import android.media.MediaPlayer
import android.view.SurfaceView
import android.widget.ImageView
import android.widget.TextView
import com.passion.glasses.R
import com.passion.glasses.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPlayerActivityTest {

    @Test
    fun playsTheTutorialVideoAndATapPausesAndResumes() {
        val url = "http://127.0.0.1/im/page/video/pairing.mp4"
        // The shadow player fails setDataSource for an unregistered source. MediaInfo(60_000, 0)
        // gives a 60 s duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java)
            .putExtra("titleString", "Pairing")
            .putExtra("videoUrlString", url)
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        assertEquals("Pairing", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        val surface = activity.findViewById<SurfaceView>(R.id.surface_view)
        val holder = shadowOf(surface).fakeSurfaceHolder
        // The fake holder does not call its callbacks by itself, so surfaceCreated is sent by hand
        // to run the activity's surface code.
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        // Reflection reaches the player the activity holds. Renaming mPlayer breaks this line.
        val player = VideoPlayerActivity::class.java.getDeclaredField("mPlayer")
            .apply { isAccessible = true }.get(activity) as MediaPlayer
        idleUntil(what = "the prepared video to start") { shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED }
        surface.performClick()
        // Each tap toggles playback. Pausing shows the play icon, and resuming clears its
        // drawable.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState())
        assertNotNull(activity.findViewById<ImageView>(R.id.iv_play).drawable)
        surface.performClick()
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState())
        assertNull(activity.findViewById<ImageView>(R.id.iv_play).drawable)
    }

    @Test
    fun leavingBeforeTheVideoSurfaceIsReadyClosesCleanly() {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java)
            .putExtra("videoUrlString", "http://127.0.0.1/im/page/video/pairing.mp4")
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        // Pause, stop and destroy run without surfaceCreated ever being called.
        controller.pause().stop().destroy()
        assertTrue(controller.get().isDestroyed)
    }
}
