/*
 * Opens the GO glasses settings the way a user does: the glasses are connected and set up, the
 * dashboard opens, and its settings link is tapped, all through settings(). The tests check that
 * brightness and wear detection changes reach the glasses and that rows open their screens. They
 * also check that a timed brightness window's value is what the reception service sends on a
 * minute tick, and that a picked window is saved and shown. Frames received on the command channel
 * are the evidence for what was sent.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.glassessettings

import android.app.Application
import android.content.Intent
import android.os.Binder
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmolens.ReceptionService
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_go2device.bean.SpecialBrightnessBean
import com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses.AboutGlassesActivity
import com.lorlania.inmolife.module_gosdevice.activitys.container.GosContainerActivity
import com.lorlania.inmolife.module_gosdevice.activitys.notificationmanagement.NotificationManagementActivity
import com.lorlania.inmolife.module_gosdevice.services.ai.AiService
import com.lorlania.inmolife.module_gosdevice.services.translate.TranslateServices
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.GoGlasses
import java.time.LocalTime

/** The GO glasses settings, opened from the dashboard: brightness, its timed window, wear detection, the rows to other screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class GlassesSettingsTest {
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
     * Takes the most recent started intent for the given class. last throws NoSuchElementException
     * when there is none, which fails the test.
     */
    private fun startedOf(type: Class<*>): Intent = d.started().last { it.component?.className == type.name }

    /** The glasses connected, the dashboard open, its glasses settings link tapped. */
    private fun settings(): GlassesSettingsActivity {
        rig.connectAndSetUp()
        rig.pump { DeviceInfo.getCurrentDevice() != null }
        val home = d.open(GosContainerActivity::class.java)
        d.started()
        home.findViewById<View>(R.id.tvGlassesSettings).performClick()
        // The settings screen is built from the intent the dashboard's link started, so it gets
        // the same extras.
        return d.open(GlassesSettingsActivity::class.java, startedOf(GlassesSettingsActivity::class.java))
    }

    @Test
    fun settingsReachTheGlassesAndTheRowsOpenTheirScreens() {
        val screen = settings()
        val slider = screen.findViewById<SeekBar>(R.id.sbBrightness)
        // Setting progress in code calls onProgressChanged but not onStopTrackingTouch, so the
        // release is fired by hand through the shadow's listener.
        slider.progress = 12
        // a release sends the brightness (on a background thread)
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        // The brightness is sent off the main thread, so the test polls until the glasses report
        // 12 before reading the saved value.
        rig.pump { rig.glasses.brightness == 12 }
        assertEquals(12, DeviceInfo.getGlassesBrightnessValue())

        // The state is read before the tap, so the checks hold whichever way wear detection
        // starts.
        val worn = DeviceInfo.isGlassesWearDetection()
        screen.findViewById<View>(R.id.ivWearDetection).performClick()
        val frame = rig.glasses.frames.last { it.channel == GoGlasses.CHANNEL_COMMAND }
        assertEquals(0x13, frame.command)
        // The frame's first byte is the new state. Turning detection off from on sends 0, and
        // turning it on sends 1.
        assertEquals(if (worn) 0 else 1, frame.data!![0].toInt())
        assertEquals(!worn, DeviceInfo.isGlassesWearDetection())

        d.started()
        screen.findViewById<View>(R.id.layoutAbout).performClick()
        // This only checks that the intent was started.
        startedOf(AboutGlassesActivity::class.java)
        screen.findViewById<View>(R.id.layoutNotificationManage).performClick()
        startedOf(NotificationManagementActivity::class.java)
    }

    @Test
    fun theTimedWindowsSliderIsWhatTheMinuteTickSends() {
        val now = LocalTime.now()
        // The window runs from minute 0 of the hour before now to minute 59 of the hour after now.
        // For example, at 14:20 it spans 13:00 to 15:59 for the glasses' MAC, with the window
        // enabled.
        DeviceInfo.setGlassesSpecialBrightnessStatus(GsonUtils.toJson(listOf(
            SpecialBrightnessBean(rig.glasses.mac, true, now.minusHours(1).hour, 0, now.plusHours(1).hour, 59))))
        val screen = settings()
        val slider = screen.findViewById<SeekBar>(R.id.sbSpecialBrightness)
        slider.progress = 5
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        // Collects the first byte of every command-channel 0x08 frame, oldest first. The slider's
        // 5 must be the latest value before the tick.
        fun sent() = rig.glasses.frames.filter { it.channel == GoGlasses.CHANNEL_COMMAND && it.command == 0x08 }.map { it.data!![0].toInt() }
        rig.pump { sent().lastOrNull() == 5 }
        // the reception service's minute tick inside the window sends the window's brightness
        for (service in listOf(AiService::class.java, TranslateServices::class.java)) {
            val intent = Intent(rig.app, service)
            // A bindService for AiService or TranslateServices is answered with a plain Binder.
            shadowOf(rig.app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, Binder())
        }
        // The reception service is created and started before the broadcast, so its minute-tick
        // handling is in place when the tick arrives.
        Robolectric.buildService(ReceptionService::class.java).create().startCommand(0, 1)
        // The count is taken before the tick, so only a frame sent after the tick can end the wait
        // below.
        val before = sent().size
        rig.app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        rig.pump { sent().size > before }
        assertEquals(5, sent().last())
    }

    @Test
    fun aPickedTimedWindowIsSavedForTheGlassesAndShown() {
        val screen = settings()
        // The window is switched on first, and then the start time dialog is saved with whatever
        // time it shows.
        screen.findViewById<View>(R.id.btnSpecialBrightnessOn).performClick()
        screen.findViewById<View>(R.id.layoutStartTime).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.saveButton).performClick()
        rig.idle()
        // !! fails the test if no window was saved.
        val window = DeviceInfo.getSpecialBrightness()!!
        assertEquals(true, window.isEnabled)
        assertEquals(rig.glasses.mac, window.mac)
        // the screen shows what was saved
        assertEquals("%02d:%02d".format(window.startHour, window.startMinute), screen.findViewById<TextView>(R.id.tvStartTime).text.toString())
        assertEquals("%02d:%02d".format(window.endHour, window.endMinute), screen.findViewById<TextView>(R.id.tvEndTime).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layoutSpecialBrightnessTime).visibility)
    }
}
