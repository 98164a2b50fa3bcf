package com.lorlania.inmolife.module_go2device.activitys.mine.appupgrade

import android.app.Application
import com.lorlania.inmolife.module_base.network.request.AppUpgradeReqBean
import com.lorlania.inmolife.module_base.network.request.DeviceReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.LogUpdateUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.CompanyServer
import standin.Go2Rig
import java.io.File

/**
 * The app-upgrade check (token, then `apk/update`) and the log upload of the drawer: the glasses
 * are asked over BLE to upload theirs, `log/file/upload/verify` allows it, LogUpdateUtils puts the
 * phone's logs into cloud storage and reports them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUpgradeViewModelTest {
    private val rig = Go2Rig()
    private lateinit var server: CompanyServer
    private val model = AppUpgradeViewModel()
    private val results = mutableListOf<AppUpgradeResult>()

    @Before
    fun setUp() {
        server = CompanyServer.start().install()
        rig.start()
        DeviceInfo.clearDeviceCache()
        freshLogUploader()
        model.result.observeForever { results += it }
    }

    @After
    fun tearDown() {
        rig.stop()
        server.stop()
    }

    private fun last(): AppUpgradeActions? = results.lastOrNull()?.action

    private fun check() = model.refreshTokenAndCheckUpgrade(
        RefreshTokenReqBean("android-id-1", "Pixel", "1"),
        AppUpgradeReqBean().apply { setVersion("1.0.0"); setSn("android-id-1"); setModel("Pixel"); setOverseas("1") })

    private fun logFolder() = File(rig.app.getExternalFilesDir(null), "release/log").apply { mkdirs() }

    private fun upload() = model.checkAndUploadLogs(DeviceReqBean("android-id-1"), rig.app)

    private fun waitForUploadEnd() = rig.pump(15_000) {
        last() == AppUpgradeActions.UPLOAD_LOG_SUCCESS || last() == AppUpgradeActions.UPLOAD_LOG_FAILED
    }

    @Test
    fun theCheckUsesAFreshTokenAndReadsTheOffer() {
        server.data.apkVersion = "2.5.0"
        server.data.forceUpdates = "true"
        check()
        assertEquals(AppUpgradeActions.CHECK_APP_UPGRADE_LOADING, last())
        rig.pump { last() == AppUpgradeActions.CHECK_APP_UPGRADE_SUCCESS }
        assertEquals(listOf("POST /im/air/get/token", "POST /im/apk/update"), server.requests)
        val data = results.last().data
        assertEquals("2.5.0", model.parseApkVersion(data))
        assertEquals("${server.baseUrl}page/download/app-2.5.0.apk", model.parseDownloadUrl(data))
        assertEquals("true", model.parseForceUpdate(data))
        assertEquals("Bug fixes and smaller improvements.", model.parseNote(data))

        server.data.failUpgradeCheck = true
        check()
        rig.pump { last() == AppUpgradeActions.CHECK_APP_UPGRADE_FAILED }
        assertEquals("server busy", results.last().data)
    }

    @Test
    fun logsUploadAfterTheGlassesAreAskedAndTheServerAllowsIt() {
        rig.connectAuthenticated()
        File(logFolder(), "app-1.txt").writeText("first log line\n")
        File(logFolder(), "app-2.txt").writeText("second log line\n")
        upload()
        waitForUploadEnd()

        assertEquals(AppUpgradeActions.UPLOAD_LOG_LOADING, results.first().action)
        assertEquals(AppUpgradeActions.UPLOAD_LOG_SUCCESS, last())
        assertTrue("upload_glas_log" in rig.commandTypes())
        assertEquals(listOf("POST /im/log/file/upload/verify", "POST /im/log/file/upload"),
            server.requests.filter { it.startsWith("POST") })
        // The two files, encrypted, went up as one zip; its address was reported.
        val stored = server.storedObjects.keys.single()
        assertTrue(stored, stored.endsWith(".zip"))
        assertTrue(server.logReports.single().get("downloadUrl").asString.endsWith(stored.substringAfter('/')))
    }

    @Test
    fun aRefusedOrEmptyUploadEndsAsAFailure() {
        server.data.logUploadAllowed = false
        File(logFolder(), "app-1.txt").writeText("log\n")
        upload()
        waitForUploadEnd()
        assertEquals("The log upload limit has been reached", results.last().message)

        server.data.logUploadAllowed = true
        File(logFolder(), "app-1.txt").delete()
        results.clear()
        upload()
        waitForUploadEnd()
        assertEquals(AppUpgradeActions.UPLOAD_LOG_FAILED, last())
        assertTrue(server.storedObjects.isEmpty())

        // The cloud storage can't be reached: its client reports on its own thread.
        File(logFolder(), "app-1.txt").writeText("log\n")
        System.setProperty("glasses.oss.endpoint", "http://127.0.0.1:9")
        results.clear()
        try {
            upload()
            waitForUploadEnd()
        } finally {
            server.install()
        }
        assertEquals(AppUpgradeActions.UPLOAD_LOG_FAILED, last())
        assertEquals(listOf("POST /im/log/file/upload/verify"), server.requests.filter { "/log/" in it }.distinct())
        // The cipher text went to a copy: the log that the logger appends to is as it wrote it.
        assertEquals("log\n", File(logFolder(), "app-1.txt").readText())
    }

    /** LogUpdateUtils is one per process and keeps the storage client (and so the stand-in's port)
     * of its first upload; each test starts with a new one, as a new process would. */
    private fun freshLogUploader() {
        LogUpdateUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
