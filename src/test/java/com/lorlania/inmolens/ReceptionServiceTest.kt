package com.lorlania.inmolens

import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonParser
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_go2device.bean.SpecialBrightnessBean
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.passion.glasses.AppProcess
import com.passion.glasses.R
import eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.GoGlasses
import standin.GoRig
import java.time.LocalTime

/**
 * The background reception service, which runs below API 31 (BackupWorker takes its place from
 * 31 on; Robolectric has API 35 here, so the test starts the service itself, as the system starts
 * the service that the manifest declares).
 */
@RunWith(AppProcess::class)
@Config(application = Application::class)
class ReceptionServiceTest {
    /**
     * Started before and stopped after each test.
     */
    private val rig = GoRig()
    private val app: Application = rig.app

    @Before
    fun setUp() {
        rig.start()
        // Each service gets an empty Binder, so bindService on either name succeeds without any
        // real implementation behind it.
        for (service in listOf("com.lorlania.inmolife.module_gosdevice.services.ai.AiService",
                "com.lorlania.inmolife.module_gosdevice.services.translate.TranslateServices")) {
            val intent = Intent().setClassName(app, service)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, Binder())
        }
    }

    @After
    fun tearDown() = rig.stop()

    /** Starts the manifest's ReceptionService as the system does on startForegroundService. */
    private fun startService(): Service {
        // single fails the test if the manifest declares no service, or more than one, ending in
        // .ReceptionService.
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services!!
            .single { it.name.endsWith(".ReceptionService") }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(declared.name) as Class<Service>
        // Create followed by a start command with flags 0 and start id 1, as the system delivers
        // it.
        val service = Robolectric.buildService(type).create().startCommand(0, 1).get()
        // Runs the main-looper work that the start posted before any test asserts on it.
        shadowOf(Looper.getMainLooper()).idle()
        return service
    }

    /** The data of the navigation frames (channel 02) with this command that the glasses got. */
    private fun navigation(command: Int) =
        rig.glasses.frames.filter { it.channel == GoGlasses.CHANNEL_COMMAND && it.command == command }.map { it.data!! }

    /**
     * The notification's text, or null when there is no notification or it has no text.
     */
    private fun text(notification: android.app.Notification?) =
        notification?.extras?.getCharSequence(NotificationCompat.EXTRA_TEXT)?.toString()

    @Test
    fun theNotificationFollowsTheBindStatusAndALostLinkAsksForAReconnect() {
        val service = startService()
        // The service starts in the foreground under id 10001, showing the disconnected text at
        // first.
        assertEquals(10001, shadowOf(service).lastForegroundNotificationId)
        assertEquals(app.getString(R.string.notification_title_device_disconnect), text(shadowOf(service).lastForegroundNotification))
        val manager = app.getSystemService(NotificationManager::class.java)
        // Each assertion follows its post with no looper idle, so the notification update
        // completes within the post itself.
        EventBus.getInstance().post("bind_status", "bindSuccess")
        assertEquals(app.getString(R.string.notification_title_device_connected), text(shadowOf(manager).getNotification(10001)))
        EventBus.getInstance().post("bind_status", "bindFailure")
        assertEquals(app.getString(R.string.notification_title_device_disconnect), text(shadowOf(manager).getNotification(10001)))

        // Collects every deviceReconnect value seen from here on.
        val reconnects = rig.record("deviceReconnect")
        DeviceInfo.saveBindDeviceInfo(BondedInfo(BondedInfo.DeviceInfo(), BondedInfo.DeviceInfo().apply {
            name = "GO test glasses"
            address = "C0:FF:EE:00:00:02"
        }))
        // Waits up to 8000 ms, and the first request must ask for a reconnect (true).
        rig.pump(8000) { reconnects.isNotEmpty() }
        assertEquals(true, reconnects.first())
    }

    @Test
    fun aDestroyedServiceNoLongerHearsBroadcastsOrTheBindStatus() {
        val service = startService()
        // onDestroy is called directly, and with it the map broadcast receiver must be gone.
        service.onDestroy()
        assertEquals(emptyList<Any>(), shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction("com.baidu.baidumaps.extwalkinfo") })
        EventBus.getInstance().post("bind_status", "bindSuccess")
        shadowOf(Looper.getMainLooper()).idle()
        val manager = app.getSystemService(NotificationManager::class.java)
        // After destroy, the bindSuccess event must not switch the notification to the connected
        // text.
        assertNotEquals(app.getString(R.string.notification_title_device_connected), text(shadowOf(manager).getNotification(10001)))
    }

    @Test
    fun aWalkingGuideStepFromTheMapAppReachesTheGlasses() {
        val mapService = Messenger(Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == 10000001) {
                msg.replyTo.send(Message.obtain(null, 100000002).apply {
                    data = Bundle().apply {
                        putString("guideInfo", """{"guideInfo":"Cross the bridge","disInfo":"50m","timeInfo":"1min","bwalkFlag":1,"icon":"straight"}""")
                    }
                })
            }
            true
        })
        val walkInfo = ComponentName("com.baidu.BaiduMap", "com.baidu.baidumaps.desktopwidget.walkinfo.ExtGuideService")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.baidu.baidumaps.desktopwidget.walkinfo.ExtGuideService").setComponent(walkInfo), walkInfo, mapService.binder)
        // The glasses are connected before the service starts.
        rig.connect()
        startService()

        // The map app is another app: from API 33 only an exported receiver hears it.
        assertEquals(listOf(Context.RECEIVER_EXPORTED), shadowOf(app).registeredReceivers
            .filter { it.intentFilter.hasAction("com.baidu.baidumaps.extwalkinfo") }.map { it.flags and Context.RECEIVER_EXPORTED })
        app.sendBroadcast(Intent("com.baidu.baidumaps.extwalkinfo"))
        rig.pump { navigation(0x02).isNotEmpty() }
        // navigation started (Baidu), and the guide step as a navigation update
        assertEquals(listOf<Byte>(0x01, 0x01), navigation(0x01).single().toList())
        val step = JsonParser.parseString(String(navigation(0x02).single())).asJsonObject
        assertEquals("Cross the bridge", step.get("mNextRoadName").asString)
        // The speech text joins disInfo and timeInfo with three spaces: "50m" and "1min" give "50m
        // 1min".
        assertEquals("50m   1min", step.get("mTtsText").asString)
    }

    @Test
    fun eachMinuteInsideTheSpecialBrightnessWindowPushesTheBrightness() {
        rig.connect()
        val now = LocalTime.now()
        // The window runs from the start of the previous hour to minute 59 of the next hour. Near
        // midnight the hours wrap: at 00:30, for example, the window is 23:00 to 01:59.
        val window = SpecialBrightnessBean(rig.glasses.mac, true, now.minusHours(1).hour, 0, now.plusHours(1).hour, 59)
        DeviceInfo.setGlassesSpecialBrightnessStatus(GsonUtils.toJson(listOf(window)))
        DeviceInfo.setGlassesSpecialBrightness(30)
        startService()
        // The test sends the minute tick itself. The service only pushes the brightness on a tick,
        // not when it starts.
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        // Brightness 30 is the value stored just before the service started.
        rig.pump { rig.glasses.brightness == 30 }
    }
}
