/*
 * Drives the dashboard through Dashboard and saves a PNG of the window after each step. First come
 * linked glasses with three scripts and the product tab, once the power label is filled. Then the
 * translate tab, once a reported translation state has added the floating status, then the
 * teleprompter tab, and last the open drawer. NATIVE graphics mode makes View.draw produce real
 * pixels, and frames() runs about 16 ms frames before each shot so animations settle.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Screenshots of the GO2 dashboard with the glasses stand-in linked: the product, translate and
 * teleprompter tabs and the open drawer, saved as target/screens/go2dash-*.png. Not a test
 * (surefire's default includes leave it out); run it with -Dtest=DashboardScreens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardScreens {
    private val d = Dashboard()
    /**
     * A path relative to the directory the build runs in; mkdirs so the first save does not fail.
     */
    private val screens = File("target/screens").apply { mkdirs() }

    @Before
    fun setUp() {
        d.start()
    }

    @After
    fun tearDown() = d.stop()

    @Test
    fun saveTheTabsAndTheDrawer() {
        d.connectGlasses()
        d.scripts("Keynote", "Toast", "Lecture")
        d.open()
        // Waits until the glasses' battery report has filled the power label, so the first shot
        // does not show it empty.
        d.rig.pump { d.view<android.widget.TextView>(R.id.tvPower).text == "87%" }
        d.frames(300)
        save("go2dash-1-product")

        d.tap(R.id.clTranslate)
        d.rig.glasses.reportTranslationStatus(mode = 1, state = 1)
        // The status view only exists once the floating window has taken the reported state, so
        // its presence is the cue to take the shot.
        d.rig.pump { d.view<View>(R.id.flFloat).findViewById<View>(R.id.tvFloatStatus) != null }
        d.frames(300)
        save("go2dash-2-translate")

        d.tap(R.id.clTemp)
        d.frames(300)
        save("go2dash-3-teleprompter")

        d.tap(R.id.ivMenu)
        // Twice the frames of the tab steps: the drawer slides in over several frames.
        d.frames(600)
        save("go2dash-4-drawer")
    }

    private fun save(name: String) {
        val view = d.activity.window.decorView
        // Unlike frames(), the size is not raised to at least 1, so the window must already be
        // laid out; a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(screens, "$name.png")
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
