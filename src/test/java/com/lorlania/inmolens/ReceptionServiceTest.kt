package com.lorlania.inmolens

import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import app.template.TemplateFactory
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonParser
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_go2device.bean.SpecialBrightnessBean
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesLink
import com.passion.glasses.AppProcess
import com.passion.glasses.R
import com.passion.glasses.idleUntil
import com.tencent.mmkv.MMKV
import device.bean.BrightnessBean
import eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.LocalTime
import java.util.Collections

/**
 * The background reception service, which runs below API 31 (BackupWorker takes its place from
 * 31 on; Robolectric has API 35 here, so the test starts the service itself, as the system starts
 * the service that the manifest declares).
 */
@RunWith(AppProcess::class)
@Config(application = Application::class)
class ReceptionServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val frames: MutableList<ByteArray> = Collections.synchronizedList(mutableListOf())
    private var connected: BleDevice? = null
    private val glasses = "C0:FF:EE:00:00:02"

    @Before
    fun setUp() {
        MMKV.initialize(File(app.getExternalFilesDir(null), "mmkv").absolutePath)
        GlassesLink.current = object : GlassesLink {
            override fun getConnectedDevice(): BleDevice? = connected
            override fun write(data: ByteArray) {
                frames += data
            }
        }
        for (service in listOf("com.lorlania.inmolife.module_gosdevice.services.ai.AiService",
                "com.lorlania.inmolife.module_gosdevice.services.translate.TranslateServices")) {
            val intent = Intent().setClassName(app, service)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, Binder())
        }
    }

    @After
    fun removeLink() {
        GlassesLink.current = null
    }

    /** Starts the manifest's ReceptionService as the system does on startForegroundService. */
    private fun startService(): Service {
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services!!
            .single { it.name.endsWith(".ReceptionService") }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(declared.name) as Class<Service>
        val service = Robolectric.buildService(type).create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()
        return service
    }

    private fun l2(frame: ByteArray) = frame.copyOfRange(8, frame.size)

    private fun text(notification: android.app.Notification?) =
        notification?.extras?.getCharSequence(NotificationCompat.EXTRA_TEXT)?.toString()

    @Test
    fun theNotificationFollowsTheBindStatusAndALostLinkAsksForAReconnect() {
        val service = startService()
        assertEquals(10001, shadowOf(service).lastForegroundNotificationId)
        assertEquals(app.getString(R.string.notification_title_device_disconnect), text(shadowOf(service).lastForegroundNotification))
        val manager = app.getSystemService(NotificationManager::class.java)
        EventBus.getInstance().post("bind_status", "bindSuccess")
        assertEquals(app.getString(R.string.notification_title_device_connected), text(shadowOf(manager).getNotification(10001)))
        EventBus.getInstance().post("bind_status", "bindFailure")
        assertEquals(app.getString(R.string.notification_title_device_disconnect), text(shadowOf(manager).getNotification(10001)))

        val reconnects = Collections.synchronizedList(mutableListOf<Any?>())
        EventBus.getInstance().observe("deviceReconnect", Observer<Any?> { reconnects += it })
        DeviceInfo.saveBindDeviceInfo(BondedInfo(BondedInfo.DeviceInfo(), BondedInfo.DeviceInfo().apply {
            name = "GO test glasses"
            address = glasses
        }))
        idleUntil(8000, "a reconnect request") { reconnects.isNotEmpty() }
        assertEquals(true, reconnects.first())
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
        startService()

        app.sendBroadcast(Intent("com.baidu.baidumaps.extwalkinfo"))
        val update = listOf<Byte>(0x02, 0xB0.toByte(), 0x02)
        idleUntil(what = "the guide step on the glasses") { synchronized(frames) { frames.any { l2(it).take(3) == update } } }
        assertEquals(listOf<Byte>(0x02, 0xB0.toByte(), 0x01, 0x00, 0x02, 0x01, 0x01), l2(frames.first()).toList())
        val frame = l2(frames.first { l2(it).take(3) == update })
        val step = JsonParser.parseString(String(frame.copyOfRange(5, frame.size))).asJsonObject
        assertEquals("Cross the bridge", step.get("mNextRoadName").asString)
        assertEquals("50m   1min", step.get("mTtsText").asString)
    }

    @Test
    fun eachMinuteInsideTheSpecialBrightnessWindowPushesTheBrightness() {
        val adapter = app.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter
        connected = BleDevice(adapter.getRemoteDevice(glasses), 0, null, 0)
        val now = LocalTime.now()
        val window = SpecialBrightnessBean(glasses, true, now.minusHours(1).hour, 0, now.plusHours(1).hour, 59)
        DeviceInfo.setGlassesSpecialBrightnessStatus(GsonUtils.toJson(listOf(window)))
        DeviceInfo.setGlassesSpecialBrightness(30)
        startService()
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        shadowOf(Looper.getMainLooper()).idle()
        val expected = TemplateFactory.getInstance().buildInfoUpdate(BrightnessBean().apply { brightness = 30 }).getAll()
        assertArrayEquals(l2(expected), l2(frames.single()))
    }
}
