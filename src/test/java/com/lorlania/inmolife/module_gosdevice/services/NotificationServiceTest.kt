package com.lorlania.inmolife.module_gosdevice.services

import android.app.Application
import android.app.Notification
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Process
import android.service.notification.StatusBarNotification
import app.tts.TtsManager
import com.baidu.tts.client.SpeechSynthesizer
import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_go2device.bean.SilenceModeBean
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.GoRig
import java.time.LocalTime

/**
 * Phone notifications forwarded to the GO glasses by the notification listener that the system
 * binds once the user has allowed it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationServiceTest {
    private val rig = GoRig()
    private lateinit var service: NotificationService

    @Before
    fun setUp() {
        rig.start()
        // Both packages are installed so the glasses' setup has an app entry for each; the shop is
        // later switched off and WeChat stays on.
        for (pkg in listOf("com.tencent.mm", "com.example.shop")) {
            shadowOf(rig.app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; name = pkg }
            })
        }
        SpeechSynthesizer.spoken.clear()
        // an engine that an earlier test left speaking (its release comes after a delay on that
        // test's looper) would take no new text
        TtsManager.getInstance().release()
        rig.connectAndSetUp()
        // the glasses' setup keeps a switch for each app the user installed, all on
        rig.pump { DeviceInfo.getNotifyConfig()?.data?.any { it.packageName == "com.example.shop" } == true }
        // Turned off only after the pump above has seen the shop in the config, so there is an
        // entry to switch off.
        DeviceInfo.updateAppNotifyAuth(false, "com.example.shop")
        // buildService creates the service but does not bind it as a notification listener, so the
        // connect callback is called by hand.
        service = Robolectric.buildService(NotificationService::class.java).create().get()
        service.onListenerConnected()
    }

    @After
    fun tearDown() {
        // The service is destroyed while the rig is still running, before rig.stop tears the link
        // down.
        service.onDestroy()
        rig.stop()
    }

    private fun post(pkg: String, title: String, text: String) {
        // Title and text go into the notification's extras, the fields checked on the glasses and
        // in speech below.
        val notification = Notification.Builder(rig.app, "chat").setContentTitle(title).setContentText(text).build()
        @Suppress("DEPRECATION")
        service.onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 10001, 0, 0, notification,
            Process.myUserHandle(), System.currentTimeMillis()))
        rig.idle()
    }

    /**
     * Decodes each frame's payload as UTF-8 and looks for the text inside a single frame; text
     * split across two frames would not match.
     */
    private fun glassesGot(text: String) =
        rig.glasses.frames.any { it.data?.let { d -> String(d, Charsets.UTF_8).contains(text) } == true }

    @Test
    fun aNotificationOfAnAppSwitchedOnReachesTheGlassesAndIsSpokenWhenAsked() {
        // Notification speech is switched on only for this test, so the second pump has spoken
        // text to find.
        MMKVUtils.putBoolean("isUseTtsForNotify", true)
        post("com.tencent.mm", "Alice", "Lunch at noon?")
        // Title and text are checked separately, so they may arrive in the same frame or in
        // different frames.
        rig.pump { glassesGot("Lunch at noon?") && glassesGot("Alice") }
        rig.pump { SpeechSynthesizer.spoken.any { it.contains("Alice") && it.contains("Lunch at noon?") } }
    }

    @Test
    fun appsSwitchedOffAndTheSilenceWindowHoldNotificationsBack() {
        post("com.example.shop", "Sale", "Everything half price")
        val now = LocalTime.now()
        // The window runs from the start of the previous hour to minute 59 of the next hour; at
        // 14:20 it is 13:00 to 15:59, so now lies inside.
        val silence = SilenceModeBean(rig.glasses.mac, true, now.minusHours(1).hour, 0, now.plusHours(1).hour, 59)
        DeviceInfo.saveGlassesSilenceMode(silence, GsonUtils.toJson(listOf(silence)))
        post("com.tencent.mm", "Alice", "Lunch at noon?")
        // a notification after the window's end is forwarded, and nothing held back came before it
        DeviceInfo.saveGlassesSilenceMode(silence.copy(isEnabled = false), "")
        post("com.tencent.mm", "Bob", "On my way")
        rig.pump { glassesGot("On my way") }
        // Each post idles the rig, so anything forwarded for the first two notifications would
        // already be among the frames by the time Bob's arrives.
        assertFalse(glassesGot("Everything half price"))
        assertFalse(glassesGot("Lunch at noon?"))
        // None of the three notifications was spoken: one app was off, one post fell in the
        // window, and this test never turns speech on.
        assertEquals(0, SpeechSynthesizer.spoken.size)
    }
}
