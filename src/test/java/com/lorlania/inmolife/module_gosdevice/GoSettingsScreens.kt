/*
 * Opens GO settings screens one after another on connected glasses and writes each window, or the
 * firmware offer dialog, as a PNG under target/screens. setUp starts the AddDevice harness, clears
 * DeviceInfo's cached device and sets the OTA version in the company data to 2.4.0, which is the
 * version the firmware upgrade screen is then opened with. open turns name-value pairs into intent
 * extras. The three save overloads narrow an activity or a dialog to its decor view, and the view
 * overload draws and compresses it. Screens whose content arrives after they open are waited on
 * before they are saved.
 */
package com.lorlania.inmolife.module_gosdevice

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_base.database.zalvalix.ZalvalixDb
import com.lorlania.inmolife.module_base.beans.ZalvalixBean
import com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses.AboutGlassesActivity
import com.lorlania.inmolife.module_gosdevice.activitys.container.GosContainerActivity
import com.lorlania.inmolife.module_gosdevice.activitys.factoryreset.FactoryResetActivity
import com.lorlania.inmolife.module_gosdevice.activitys.firmwareupgrade.FirmwareUpgradeActivity
import com.lorlania.inmolife.module_gosdevice.activitys.glassessettings.BackgroundLockActivity
import com.lorlania.inmolife.module_gosdevice.activitys.glassessettings.GlassesSettingsActivity
import com.lorlania.inmolife.module_gosdevice.activitys.glassessettings.SelfStartActivity
import com.lorlania.inmolife.module_gosdevice.activitys.mine.MineActivity
import com.lorlania.inmolife.module_gosdevice.activitys.mine.appsetting.AppSettingsActivity
import com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade.AppUpgradeActivity
import com.lorlania.inmolife.module_gosdevice.activitys.mine.connectHelp.ConnectHelpActivity
import com.lorlania.inmolife.module_gosdevice.activitys.mine.voicecommand.VoiceCommandActivity
import com.lorlania.inmolife.module_gosdevice.activitys.notificationmanagement.NotificationManagementActivity
import com.lorlania.inmolife.module_gosdevice.activitys.permissionmanagement.PermissionsManagementActivity
import com.lorlania.inmolife.module_gosdevice.activitys.tutorial.TutorialActivity
import com.lorlania.inmolife.module_gosdevice.activitys.weardetection.WearDetectionActivity
import com.lorlania.inmolife.module_gosdevice.activitys.zalvalix.AutocompletingV2Activity
import com.lorlania.inmolife.module_gosdevice.activitys.zalvalix.EditZalvalixActivity
import com.lorlania.inmolife.module_gosdevice.activitys.zalvalix.TempImportTutorialActivity
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Screenshots of the GO settings screens (glasses settings, about, firmware offer and upgrade,
 * factory reset, notifications, wear detection, voice commands, me, app upgrade, connection help,
 * app settings, permissions and guides, tutorials, teleprompter reader and editor, import
 * tutorial), saved as target/screens/gosset-*.png. Not a test (surefire's default includes leave
 * it out); run it with -Dtest=GoSettingsScreens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GoSettingsScreens {
    private val d = AddDevice()
    /**
     * The path is relative to the working directory. mkdirs creates the folder when it is missing
     * and leaves an existing one, with its earlier screenshots, in place.
     */
    private val screens = File("target/screens").apply { mkdirs() }

    @Before
    fun setUp() {
        d.start()
        DeviceInfo.clearDeviceCache()
        d.rig.company.data.otaVersion = "2.4.0"
    }

    @After
    fun tearDown() = d.stop()

    private fun <A : Activity> open(type: Class<A>, vararg extras: Pair<String, Any>): A {
        val intent = Intent(d.rig.app, type)
        // Int and Boolean values keep their types, while any other value, a Long included, is
        // stored as its toString(). For example, "tutorialId" to 1 goes in as an Int and
        // "isHaveNewVersion" to true as a Boolean, while "otaMsg" to "Faster pairing" goes in as a
        // String.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else if (v is Boolean) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return d.open(type, intent)
    }

    @Test
    fun saveTheScreens() {
        val rig = d.rig
        rig.connectAndSetUp()
        // Waits until DeviceInfo holds the glasses' firmware version and a current device, so
        // every screen below renders with the connected glasses' data.
        rig.pump { DeviceInfo.getFirmwareVersion() == rig.glasses.firmwareVersion && DeviceInfo.getCurrentDevice() != null }
        val home = open(GosContainerActivity::class.java)
        // The offer dialog appears some time after the dashboard opens, so the save waits until it
        // exists and is showing. It is dismissed after its screenshot.
        rig.pump { home.firmwareDialog?.isShowing == true }
        save(home.firmwareDialog!!, "gosset-01-firmware-offer")
        home.firmwareDialog!!.dismiss()
        save(open(GlassesSettingsActivity::class.java), "gosset-02-glasses-settings")
        save(open(AboutGlassesActivity::class.java), "gosset-03-about")
        // The extras describe an available update: the flag, version 2.4.0 as set in setUp, and a
        // release note.
        save(open(FirmwareUpgradeActivity::class.java, "isHaveNewVersion" to true, "otaVersion" to "2.4.0", "otaMsg" to "Faster pairing"), "gosset-04-firmware-upgrade")
        save(open(FactoryResetActivity::class.java), "gosset-05-factory-reset")
        save(open(NotificationManagementActivity::class.java), "gosset-06-notifications")
        save(open(WearDetectionActivity::class.java), "gosset-07-wear-detection")
        save(open(VoiceCommandActivity::class.java), "gosset-08-voice-commands")
        save(open(MineActivity::class.java), "gosset-09-me")
        save(open(AppUpgradeActivity::class.java, "isHaveNewVersion" to true, "newVersionCode" to "9.9.0", "newVersionMsg" to "Bug fixes"), "gosset-10-app-upgrade")
        save(open(ConnectHelpActivity::class.java), "gosset-11-connect-help")
        save(open(AppSettingsActivity::class.java), "gosset-12-app-settings")
        save(open(PermissionsManagementActivity::class.java), "gosset-13-permissions")
        save(open(SelfStartActivity::class.java), "gosset-14-self-start")
        save(open(BackgroundLockActivity::class.java), "gosset-15-background-lock")
        val tutorial = open(TutorialActivity::class.java, "tutorialId" to 1, "title" to "Getting started")
        // The tutorial text fills its list after the screen opens, so the screenshot waits until
        // the list holds four rows.
        rig.pump { tutorial.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvText).adapter?.itemCount == 4 }
        save(tutorial, "gosset-16-tutorials")
        val dao = ZalvalixDb.database!!.zalvalixDao()
        dao.insert(ZalvalixBean(0, "1", "Keynote", (1..40).joinToString("\n") { "Line $it of the keynote." }, 0, false, null, null))
        val id = dao.getAll().maxOf { it.id }
        val reader = open(AutocompletingV2Activity::class.java, "id" to id)
        // A dialog may open over the reader. The latest one, if there is one, is dismissed so that
        // the script itself is captured.
        ShadowDialog.getLatestDialog()?.dismiss()
        save(reader, "gosset-17-teleprompter-reader")
        val editor = open(EditZalvalixActivity::class.java, "id" to id)
        // Clearing the content field's focus keeps its cursor out of the editor screenshot.
        editor.findViewById<EditText>(R.id.etContent).clearFocus()
        save(editor, "gosset-18-teleprompter-editor")
        save(open(TempImportTutorialActivity::class.java), "gosset-19-import-tutorial")
    }

    private fun save(activity: Activity, name: String) = save(activity.window.decorView, name)

    private fun save(dialog: Dialog, name: String) = save(dialog.window!!.decorView, name)

    /** Saves the view once its lists have settled (frames drawn as on screen). */
    private fun save(view: View, name: String) {
        d.rig.idle()
        // Bitmap.createBitmap throws for a zero width or height. Coercing both to at least 1 means
        // a view that has not been laid out yields a 1×1 image instead of failing.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // Each of the 20 passes moves the paused main looper on by one 16 ms frame and redraws
        // onto the same bitmap. Animations and list layouts therefore get 320 ms to settle, and
        // only the last drawing is kept.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            view.draw(Canvas(bitmap))
        }
        val file = File(screens, "$name.png")
        // PNG is lossless, so the quality value of 100 has no effect on the output. use closes the
        // stream even when compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
