package com.lorlania.inmolens

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import androidx.work.WorkManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParser
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_base.BaseApplication
import com.lorlania.inmolife.module_go2device.Go2Application
import com.lorlania.inmolife.module_go2device.activitys.container.Go2ContainerActivity
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import com.passion.glasses.AppProcess
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import com.passion.glasses.idleUntil
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import common.AesUtils
import logging.Logger2
import org.junit.After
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
import standin.GoGlasses
import standin.WeatherServer
import telephony.PhoneCallReceiver
import java.io.File
import java.time.Duration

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
        private lateinit var weather: WeatherServer

        /** Before the Application starts, so that its own start-up requests reach the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = CompanyServer.start().install()
            // the weather that the GO glasses get after they connect
            weather = WeatherServer.start().install()
            // The server's log task: upload the logs one minute after the start.
            server.data.logTaskType = 1
            server.data.logTaskMaxTime = 1
            server.data.logTaskUploadCacheLog = true
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            weather.stop()
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    private val services = listOf("com.lorlania.inmolife.module_gosdevice.services.ai.AiService",
        "com.lorlania.inmolife.module_gosdevice.services.translate.TranslateServices")

    /** The AI and translate services answer the background job's binding; an unbind calls no
     * onServiceDisconnected, as on a phone. */
    @Before
    fun servicesAnswer() {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        for (service in services) {
            val intent = Intent().setClassName(app, service)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, Binder())
        }
    }

    /** The GO link's check that the app is still among the recent tasks (it ends the process otherwise) stops with the test. */
    @After
    fun stopRecentTaskCheck() = GosBleManager.getInstance().stopScheduler()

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

    /** The data of the navigation frames (channel 02) with this command that the glasses got. */
    private fun navigation(glasses: GoGlasses, command: Int) =
        glasses.frames.filter { it.channel == GoGlasses.CHANNEL_COMMAND && it.command == command }.map { it.data!! }

    @Test
    fun theStartBuildsTheSubApplicationsAndRunsTheStartUpJobs() {
        assertNotNull(BaseApplication.getContext())
        assertNotNull(Go2Application.getContext())
        MMKV.defaultMMKV().encode("started", true)
        assertTrue(File(app.getExternalFilesDir(null), "mmkv/mmkv.default").isFile)
        ARouter.getInstance().build("/module_go2device/activitys/container/Go2ContainerActivity").navigation(app)
        assertEquals(Go2ContainerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppId())
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver is PhoneCallReceiver && it.intentFilter.hasAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        })
        assertFalse(WorkManager.getInstance(app).getWorkInfosByTag("BackupWorker").get().isEmpty())
        idleUntil(what = "the log task request") { server.requests.contains("POST /im/query/system/task") }
    }

    @Test
    fun theBackgroundWorkerShowsTheLinkChecksItAndRelaysWalkingNavigation() {
        val glasses = GoGlasses(app).install()
        // The app is among the recent tasks, as while the user has it open.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setRecentTasks(listOf(ActivityManager.RecentTaskInfo().apply {
            baseActivity = ComponentName(app, SplashActivity::class.java)
        }))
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

        // Glasses are bound but the link is down: the 5-second check asks for a reconnect, the GO
        // sub-application reconnects, and the notification tells.
        DeviceInfo.saveBindDeviceInfo(BondedInfo(BondedInfo.DeviceInfo(), BondedInfo.DeviceInfo().apply {
            name = glasses.name
            address = glasses.mac
        }))
        idleUntil(8000, "the reconnect") { glasses.isConnected }
        idleUntil(what = "the connected notification") {
            notificationText() == app.getString(R.string.notification_title_device_connected)
        }

        // The map app announces walking navigation: navigation starts on the glasses, then each
        // guide step goes to them as a navigation update frame.
        // The map app is another app: from API 33 only an exported receiver hears it.
        assertEquals(listOf(Context.RECEIVER_EXPORTED), shadowOf(app).registeredReceivers
            .filter { it.intentFilter.hasAction("com.baidu.baidumaps.extwalkinfo") }.map { it.flags and Context.RECEIVER_EXPORTED })
        app.sendBroadcast(Intent("com.baidu.baidumaps.extwalkinfo"))
        idleUntil(what = "the guide step on the glasses") { navigation(glasses, 0x02).isNotEmpty() }
        assertEquals(listOf(app.packageName), registrations)
        assertEquals(listOf<Byte>(0x01, 0x01), navigation(glasses, 0x01).single().toList())
        val step = JsonParser.parseString(String(navigation(glasses, 0x02).single())).asJsonObject
        assertEquals("navi_info_im", step.get("type").asString)
        assertEquals("Turn left into Elm Street", step.get("mNextRoadName").asString)
        assertEquals("200m   3min", step.get("mTtsText").asString)
        assertEquals("left", step.get("mTurnIcon").asString)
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
