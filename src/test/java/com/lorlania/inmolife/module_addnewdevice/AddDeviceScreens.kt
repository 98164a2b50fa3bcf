/*
 * Walks one AddDevice rig through a fixed sequence of screens: the add-device home and its
 * tutorials tab, the product picker, the code screen, the scan, then the dashboard reached by
 * tapping the first scanned row. From the dashboard it visits each tab, then the device list and
 * the add-by-code screen. Before each shot the test waits until that screen's list reaches its
 * expected item count. save then draws the window's decor view into a bitmap over 40 simulated
 * frames. The order matters: the dashboard is built from the intent the scan tap started, and only
 * after the current device is set.
 */
package com.lorlania.inmolife.module_addnewdevice

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.lorlania.inmolife.module_addnewdevice.activity.AddDeviceMainActivity
import com.lorlania.inmolife.module_addnewdevice.activity.CustomizedModeActivity
import com.lorlania.inmolife.module_addnewdevice.activity.main.MainActivity
import com.lorlania.inmolife.module_addnewdevice.activity.product.ProductActivity
import com.lorlania.inmolife.module_gosdevice.activitys.container.GosContainerActivity
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActivity
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.ScanActivity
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
 * Screenshots of the add-device screens and of the GO dashboard reached by a connect from the
 * scan, saved as target/screens/gosdash-*.png. Not a test (surefire's default includes leave it
 * out); run it with -Dtest=AddDeviceScreens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddDeviceScreens {
    /**
     * One rig serves the whole walk. It is started in setUp and stopped in tearDown.
     */
    private val d = AddDevice()
    /**
     * The path is relative to the working directory. mkdirs runs when the instance is created, so
     * the folder exists before the first save.
     */
    private val screens = File("target/screens").apply { mkdirs() }

    @Before
    fun setUp() {
        d.start()
    }

    @After
    fun tearDown() = d.stop()

    @Test
    fun saveTheScreens() {
        val home = d.open(AddDeviceMainActivity::class.java)
        // Waits for both models to be bound, so the shot does not capture an empty list.
        d.rig.pump { home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvDeviceModel).adapter?.itemCount == 2 }
        save(home, "gosdash-1-add-device")
        home.findViewById<View>(R.id.tabCommunity).performClick()
        d.rig.pump { home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvTutorial).adapter?.itemCount == 2 }
        save(home, "gosdash-2-add-device-tutorials")
        save(d.open(ProductActivity::class.java).also { a ->
            d.rig.pump { a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvDeviceModel).adapter?.itemCount == 2 } }, "gosdash-3-product-picker")
        save(d.open(CustomizedModeActivity::class.java), "gosdash-4-connect-by-code")
        val scan = d.open(MainActivity::class.java)
        // Waits until row 0 is laid out and returns its status text, which is the view the connect
        // tap goes to.
        val row = d.row(scan.findViewById(R.id.l), 0, R.id.statusText)
        save(scan, "gosdash-5-scan")
        row.performClick()
        var opened: Intent? = null
        // started() drains every start since its last call. The last dashboard intent among them
        // is kept in opened, and the wait ends once one is found.
        d.rig.pump { d.started().lastOrNull { it.component?.className == GosContainerActivity::class.java.name }?.also { opened = it } != null }
        // The dashboard is built from that intent, so it gets the extras the connect sent.
        val dashboard = d.open(GosContainerActivity::class.java, opened!!)
        // Waits until the connect has set a current device before any tab is drawn.
        d.rig.pump { com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo.getCurrentDevice() != null }
        dashboard.findViewById<View>(R.id.tabChart).performClick()
        save(dashboard, "gosdash-7-go-navigation")
        dashboard.findViewById<View>(R.id.tabStats).performClick()
        save(dashboard, "gosdash-7-go-chart")
        dashboard.findViewById<View>(R.id.tabTeleprompter).performClick()
        save(dashboard, "gosdash-8-go-teleprompter")
        dashboard.findViewById<View>(R.id.tabMusic).performClick()
        save(dashboard, "gosdash-9-go-music")
        dashboard.findViewById<View>(R.id.tabTutorial).performClick()
        // The tutorials tab loads its list asynchronously, so the shot waits for two items.
        d.rig.pump { dashboard.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter?.itemCount == 2 }
        save(dashboard, "gosdash-6-go-tutorials")
        val devices = d.open(DeviceManagementActivity::class.java)
        // Only waits for the first device row to be laid out. The returned view is not used.
        d.row(devices.findViewById(R.id.list_recycler_view_1), 0)
        save(devices, "gosdash-10-go-devices")
        save(d.open(ScanActivity::class.java), "gosdash-11-go-add-by-code")
    }

    /** Saves the screen once its pager and lists have settled (frames drawn as on screen). */
    private fun save(activity: Activity, name: String) {
        // Runs pending work first. Bitmap.createBitmap throws on a zero width or height, so the
        // decor view must already be measured.
        d.rig.idle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // 40 steps of 16 ms advance about 640 ms of main-looper time, drawing after each step.
        // Pager scrolls and animations therefore settle, and the bitmap holds what the last draw
        // left.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            view.draw(Canvas(bitmap))
        }
        val file = File(screens, "$name.png")
        // PNG is lossless, so the quality argument of 100 is ignored. use closes the stream even
        // if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
