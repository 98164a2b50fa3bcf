package com.lorlania.inmolife.module_gosdevice.ota

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_gosdevice.activitys.container.GosContainerActivity
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.GoGlasses
import java.io.File

/** The GO dashboard's firmware offer: the check, the download, the flash over the OTA link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class FirmwareUpdateTest {
    private val d = AddDevice()
    private val rig get() = d.rig

    @Before
    fun setUp() {
        d.start()
        // Cleared so that the version and battery checked below come from this link, not from an
        // earlier test.
        DeviceInfo.clearDeviceCache()
        rig.company.data.otaVersion = "2.4.0"
    }

    @After
    fun tearDown() = d.stop()

    /** The glasses connected and set up (their version and battery known), then the dashboard. */
    private fun dashboard(): GosContainerActivity {
        rig.connectAndSetUp()
        // The offer depends on both values, so the dashboard opens only after the glasses have
        // reported them.
        rig.pump { DeviceInfo.getFirmwareVersion() == rig.glasses.firmwareVersion && DeviceInfo.getGlassesBatteryValue() == rig.glasses.battery }
        val home = d.open(GosContainerActivity::class.java)
        rig.pump { home.firmwareDialog?.isShowing == true }
        return home
    }

    /** What the system does with the service the app starts: creates it and hands it the intent. */
    private fun runStartedService() {
        var intent: Intent? = null
        // Polls until a download start appears and keeps the last one; downloads() consumes the
        // recorded starts, so a later call sees only newer ones.
        rig.pump { downloads().lastOrNull()?.also { intent = it } != null }
        assertEquals("BeginDownload", intent!!.action)
        // Creating the service and calling startCommand with start id 1 is what the system would
        // do with the intent.
        Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1)
    }

    /** The starts of the download service since the last call. */
    private fun downloads(): List<Intent> = generateSequence { shadowOf(rig.app).nextStartedService }
        .filter { it.component?.className == DownloadService::class.java.name }.toList()

    /**
     * Collects the text of every TextView under a view, depth first, so a dialog can be searched
     * for a message wherever it sits.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Whether a dialog showed the text (the app's notices close by themselves after a second). */
    private fun shown(text: String) = ShadowDialog.getShownDialogs().any { text in texts(it.window!!.decorView) }

    private fun tapUpgrade(home: GosContainerActivity) =
        home.firmwareDialog!!.findViewById<TextView>(R.id.tv_sure).performClick()

    @Test
    fun newerFirmwareIsOfferedDownloadedAndFlashed() {
        val home = dashboard()
        assertEquals("V 2.4.0", home.firmwareDialog!!.findViewById<TextView>(R.id.tv_version).text.toString())
        tapUpgrade(home)
        // The tap clears the offer and puts the progress notice in its place.
        assertNull(home.firmwareDialog)
        val progress = home.noticeDialog!!
        runStartedService()
        rig.pump(60_000) { rig.glasses.flashedImage != null }
        assertArrayEquals(GoGlasses.firmwareImage("V2.4.0"), rig.glasses.flashedImage)
        assertEquals("V2.4.0", rig.glasses.firmwareVersion)
        rig.pump { !progress.isShowing }
        // The bar stands at 100 after the notice has closed.
        assertEquals(100, progress.findViewById<ProgressBar>(R.id.progressBar).progress)
        // the image is deleted once flashed; the success shows on the dashboard
        assertFalse(File(OtaUpdateManager.getInstance().getOtaFilePath()).exists())
        assertTrue(shown(rig.app.getString(R.string.GOS_OTA_UPDATE_SUCCESHELPER)))
    }

    @Test
    fun glassesAtTwentyPercentKeepTheOfferOpenAndDownloadNothing() {
        val home = dashboard()
        // Lowered after the offer is shown, so the battery check runs at the tap; at 20 the offer
        // stays open, no progress notice appears and no download starts.
        DeviceInfo.setGlassesBatteryValue(20)
        tapUpgrade(home)
        rig.idle()
        assertEquals(true, home.firmwareDialog?.isShowing)
        assertNull(home.noticeDialog)
        assertEquals(emptyList<Intent>(), downloads())
    }

    @Test
    fun aFailedDownloadIsReportedAndClosesTheProgress() {
        val home = dashboard()
        tapUpgrade(home)
        val progress = home.noticeDialog!!
        rig.company.stop()
        runStartedService()
        rig.pump(60_000) { !progress.isShowing }
        assertNull(rig.glasses.flashedImage)
        assertTrue(shown(rig.app.getString(R.string.GOS_OTA_DOWNLOAD_FAIL)))
    }

    @Test
    fun aLinkLostWhileFlashingIsReportedAndNothingIsFlashed() {
        val home = dashboard()
        tapUpgrade(home)
        val progress = home.noticeDialog!!
        rig.glasses.dropLinkDuringUpdateAt = 1000
        runStartedService()
        rig.pump(60_000) { !progress.isShowing }
        assertNull(rig.glasses.flashedImage)
        // The glasses keep their old firmware version.
        assertEquals("V2.3.1", rig.glasses.firmwareVersion)
        assertTrue(shown(rig.app.getString(R.string.GOS_OTA_ENTER_FILE_FAIL)))
    }
}
