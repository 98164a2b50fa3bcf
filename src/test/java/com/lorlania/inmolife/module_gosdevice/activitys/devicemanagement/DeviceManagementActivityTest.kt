/*
 * Covers GO device management reached in three ways. The first is choosing the second model in the
 * product picker and connecting to nearby glasses there. The second is removing the only paired
 * device from the list, and the third is typing a glasses address into the scan screen. Intents
 * are captured from the started list and opened in turn. Dialog views are read from ShadowDialog's
 * latest dialog through dialogView.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement

import android.app.Application
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_addnewdevice.activity.product.ProductActivity
import com.lorlania.inmolife.module_gosdevice.activitys.container.GosContainerActivity
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolens.ReceptionService
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.GoGlasses

/** GO device management (the product picker's GO model) and its add-by-code screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class DeviceManagementActivityTest {
    private val d = AddDevice()
    private val rig get() = d.rig

    @Before
    fun setUp() {
        d.start()
        DeviceInfo.clearDeviceCache()
    }

    @After
    fun tearDown() = d.stop()

    /**
     * Reads from whichever dialog was shown last, so each call must come after the action that
     * shows the intended dialog.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    @Test
    fun fromTheProductPickerNearbyGlassesConnectAndOpenTheGoDashboard() {
        val picker = d.open(ProductActivity::class.java)
        val models = picker.findViewById<RecyclerView>(R.id.rvDeviceModel)
        // The picker's model list fills after the screen opens. Two models are expected, and row
        // 1, the second, leads to GO device management.
        rig.pump { models.adapter?.itemCount == 2 }
        d.started()
        d.row(models, 1).performClick()
        var opened: android.content.Intent? = null
        rig.pump { d.started().lastOrNull { it.component?.className == DeviceManagementActivity::class.java.name }?.also { opened = it } != null }
        val screen = d.open(DeviceManagementActivity::class.java, opened!!)
        val nearby = screen.findViewById<RecyclerView>(R.id.list_recycler_view_2)
        // Before any connect, the first nearby row shows the glasses' MAC as its address.
        assertEquals(rig.glasses.mac, (d.row(nearby, 0, R.id.addressText) as TextView).text)
        d.started()
        d.row(nearby, 0, R.id.statusText).performClick()
        var home: android.content.Intent? = null
        rig.pump { d.started().lastOrNull { it.component?.className == GosContainerActivity::class.java.name }?.also { home = it } != null }
        assertEquals(2, d.route("/module_gosdevice/activitys/container/GosContainerActivity").extras.getInt("connectState"))
        // the dashboard opens on glasses bound once, and links them again when they drop the link
        d.open(GosContainerActivity::class.java, home!!)
        rig.run(2000)
        assertEquals(1, rig.glasses.frames.count { it.channel == GoGlasses.CHANNEL_BIND && it.command == 0x01 })
        rig.glasses.dropLink()
        rig.pump { !rig.glasses.isConnected }
        // The checker is run once by hand instead of on its own schedule, and that single run must
        // bring the dropped link back.
        ReceptionService.ReconnectChecker().run()
        rig.pump { rig.glasses.isConnected }
    }

    @Test
    fun removingTheOnlyPairedGlassesLeadsBackToAddingADevice() {
        rig.connectAndSetUp()
        rig.pump { DeviceInfo.getCurrentDevice()?.remote?.address == rig.glasses.mac }
        val screen = d.open(DeviceManagementActivity::class.java)
        // Tapping the first paired row opens the device dialog, which is read through dialogView
        // below.
        d.row(screen.findViewById(R.id.list_recycler_view_1), 0).performClick()
        rig.idle()
        // the glasses are linked: the dialog offers no connect, only the removal
        assertEquals(View.GONE, dialogView(R.id.positiveButton).visibility)
        // The negative button starts the removal, which then needs tvSure on the confirmation
        // dialog.
        dialogView(R.id.negativeButton).performClick()
        rig.idle()
        dialogView(R.id.tvSure).performClick()
        // Removal must both clear the current device and drop the link.
        rig.pump { DeviceInfo.getCurrentDevice() == null && !rig.glasses.isConnected }

        // With no paired glasses left, the shared image leads to the add-device main route.
        screen.findViewById<View>(R.id.shared_image).performClick()
        d.route("/module_addnewdevice/activity/AddDeviceMainActivity")
    }

    @Test
    fun aTypedGlassesCodeConnectsAndAMalformedOneIsRefused() {
        val screen = d.open(ScanActivity::class.java)
        val input = screen.findViewById<EditText>(R.id.search_input)
        // The address has five colon-separated groups instead of six, so it is refused, the
        // invalid-address message is shown and no connect happens.
        input.setText("C4:7F:0E:5A:21")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        rig.idle()
        assertEquals(screen.getString(R.string.mac_invalid), (dialogView(R.id.MESSAGE_TEXT) as TextView).text.toString())
        assertFalse(rig.glasses.isConnected)

        // The glasses' MAC in lowercase must still be accepted and connect.
        input.setText(rig.glasses.mac.lowercase())
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        rig.pump { rig.glasses.isConnected && screen.isFinishing }
        // Connecting from this screen finishes it, and no dashboard intent may have been started.
        assertNull(d.started().firstOrNull { it.component?.className == GosContainerActivity::class.java.name })
    }
}
