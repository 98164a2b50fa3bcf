package com.lorlania.inmolens

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import androidx.work.WorkManager
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_base.BaseApplication
import com.lorlania.inmolife.module_go2device.Go2Application
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesLink
import com.passion.glasses.AppProcess
import com.passion.glasses.HomeStandIn
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import com.passion.glasses.idleUntil
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import common.AesUtils
import eventbus.EventBus
import logging.Logger2
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.CompanyServer
import telephony.PhoneCallReceiver
import java.io.File
import java.time.Duration
import java.util.Collections

/**
 * The program's start as the manifest names it: MyApplication builds the sub-applications, opens
 * MMKV and the router and runs the start-up jobs (SDKInitializeHelper): crash reporting, the
 * server's log task, the call receiver and, from API 31 on, the background worker.
 */
@RunWith(AppProcess::class)
@Config(shadows = [ShadowRouteScan::class])
class AppStartTest {
    companion object {
        private lateinit var server: CompanyServer

        /** Before the Application starts, so that its own start-up requests reach the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = CompanyServer.start().install()
            // The server's log task: upload the logs one minute after the start.
            server.data.logTaskType = 1
            server.data.logTaskMaxTime = 1
            server.data.logTaskUploadCacheLog = true
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val frames: MutableList<ByteArray> = Collections.synchronizedList(mutableListOf())

    private val services = listOf("com.lorlania.inmolife.module_gosdevice.services.ai.AiService",
        "com.lorlania.inmolife.module_gosdevice.services.translate.TranslateServices")

    /** The AI and translate services answer the background job's binding. */
    @Before
    fun servicesAnswer() {
        for (service in services) {
            val intent = Intent().setClassName(app, service)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, Binder())
        }
    }

    /** Waits until the background job has bound its two services; their class names. */
    private fun boundServices(): List<String> {
        val bound = mutableListOf<String>()
        idleUntil(what = "the service bindings") {
            generateSequence { shadowOf(app).nextStartedService }.forEach { bound += it.component!!.className }
            bound.size >= 2
        }
        return bound
    }

    /** The connection notification's text, or null while none is shown. */
    private fun notificationText(): String? {
        val manager = app.getSystemService(NotificationManager::class.java)
        return shadowOf(manager).getNotification(10001)?.extras?.getCharSequence(NotificationCompat.EXTRA_TEXT)?.toString()
    }

    /** The GO frames written to the glasses: command group and command of each (L2 bytes 0 to 2). */
    private fun commands() = synchronized(frames) { frames.map { it.copyOfRange(8, 11).toList() } }

    @Test
    fun theStartBuildsTheSubApplicationsAndRunsTheStartUpJobs() {
        assertNotNull(BaseApplication.getContext())
        assertNotNull(Go2Application.getContext())
        MMKV.defaultMMKV().encode("started", true)
        assertTrue(File(app.getExternalFilesDir(null), "mmkv/mmkv.default").isFile)
        ARouter.getInstance().build("/appstarttest/home").navigation(app)
        assertEquals(HomeStandIn::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppId())
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver is PhoneCallReceiver && it.intentFilter.hasAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        })
        assertFalse(WorkManager.getInstance(app).getWorkInfosByTag("BackupWorker").get().isEmpty())
        idleUntil(what = "the log task request") { server.requests.contains("POST /im/query/system/task") }
    }

    @Test
    fun theBackgroundWorkerShowsTheLinkChecksItAndRelaysWalkingNavigation() {
        GlassesLink.current = object : GlassesLink {
            override fun getConnectedDevice(): BleDevice? = null
            override fun write(data: ByteArray) {
                frames += data
            }
        }
        // The map app's walking-guide service: on registration it sends one guide step.
        val registrations = mutableListOf<String?>()
        val mapService = Messenger(Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == 10000001) {
                registrations += msg.data.getString("packName")
                msg.replyTo.send(Message.obtain(null, 100000002).apply {
                    data = Bundle().apply {
                        putString("guideInfo", """{"guideInfo":"Turn left into Elm Street","disInfo":"200m","timeInfo":"3min","bwalkFlag":1,"icon":"left"}""")
                    }
                })
            }
            true
        })
        val walkInfo = ComponentName("com.baidu.BaiduMap", "com.baidu.baidumaps.desktopwidget.walkinfo.ExtGuideService")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.baidu.baidumaps.desktopwidget.walkinfo.ExtGuideService").setComponent(walkInfo), walkInfo, mapService.binder)

        idleUntil(what = "the connection notification") { notificationText() != null }
        assertEquals(app.getString(R.string.notification_title_device_disconnect), notificationText())
        // The worker binds the AI and translate services.
        assertEquals(services, boundServices())
        EventBus.getInstance().post("bind_status", "bindSuccess")
        assertEquals(app.getString(R.string.notification_title_device_connected), notificationText())

        // Glasses are bound but the link is down: the 5-second check asks for a reconnect.
        val reconnects = Collections.synchronizedList(mutableListOf<Any?>())
        EventBus.getInstance().observe("deviceReconnect", Observer<Any?> { reconnects += it })
        DeviceInfo.saveBindDeviceInfo(BondedInfo(BondedInfo.DeviceInfo(), BondedInfo.DeviceInfo().apply {
            name = "GO test glasses"
            address = "C0:FF:EE:00:00:01"
        }))
        idleUntil(8000, "a reconnect request") { reconnects.isNotEmpty() }
        assertEquals(true, reconnects.first())

        // The map app announces walking navigation: navigation starts on the glasses, then each
        // guide step goes to them as a navigation update frame.
        app.sendBroadcast(Intent("com.baidu.baidumaps.extwalkinfo"))
        idleUntil(what = "the guide step on the glasses") { commands().any { it == listOf<Byte>(0x02, 0xB0.toByte(), 0x02) } }
        assertEquals(listOf(app.packageName), registrations)
        val start = frames.first { it.copyOfRange(8, 11).toList() == listOf<Byte>(0x02, 0xB0.toByte(), 0x01) }
        assertEquals(listOf<Byte>(0x01, 0x01), start.copyOfRange(13, 15).toList())
        val update = frames.first { it.copyOfRange(8, 11).toList() == listOf<Byte>(0x02, 0xB0.toByte(), 0x02) }
        val step = com.google.gson.JsonParser.parseString(String(update.copyOfRange(13, update.size))).asJsonObject
        assertEquals("navi_info_im", step.get("type").asString)
        assertEquals("Turn left into Elm Street", step.get("mNextRoadName").asString)
        assertEquals("200m   3min", step.get("mTtsText").asString)
        assertEquals("left", step.get("mTurnIcon").asString)
        GlassesLink.current = null
    }

    @Test
    fun theServersLogTaskUploadsTheLogWhenItsTimeComes() {
        // The background job's start-up lines are written first.
        boundServices()
        idleUntil(what = "the log task's answer") { Logger2.getConfig().logPath != null }
        val folder = File(Logger2.getConfig().logPath!!)
        // The task first clears the old logs (the folder goes, with the lines written so far).
        idleUntil(what = "the old logs to go") {
            folder.listFiles().orEmpty().none { it.readText().contains("deleteOldLogs") }
        }
        Logger2.log("glasses connected")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        idleUntil(10000, "the upload report") { server.logReports.isNotEmpty() }
        val report = server.logReports.single()
        assertEquals("1", report.get("taskType").asString)
        assertEquals(7, report.get("taskId").asInt)
        val (key, bytes) = server.storedObjects.entries.single()
        assertTrue(report.get("downloadUrl").asString.endsWith(key.substringAfter('/')))
        assertTrue(AesUtils.decrypt("AES_KEY_16_BYTES", String(bytes), "AES_KEY_16_BYTES")!!.contains("glasses connected"))
    }
}
