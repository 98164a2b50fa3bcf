package com.lorlania.inmolife.module_gosdevice.utils

import android.app.Application
import com.passion.glasses.idleUntil
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import common.AesUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.CompanyServer
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Log upload: encrypt, put into cloud storage, report to `log/file/upload`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogUploaderTest {
    private lateinit var server: CompanyServer
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The folder the uploader reads in the tests, under the app's external files.
     */
    private val logDir = File(app.getExternalFilesDir(null), "release/log")
    /**
     * Outcomes in the order the listener got them; each test expects exactly one.
     */
    private val events = mutableListOf<String>()

    @Before
    fun startServer() {
        // One per process, keeping the storage client of its first upload: new for each test.
        LogUploader::class.java.getDeclaredField("cachedInstance").apply { isAccessible = true }.set(null, null)
        Utils.init(app)
        // MMKV is initialised before the uploader is used.
        MMKV.initialize(File(app.getExternalFilesDir(null), "mmkv").absolutePath)
        server = CompanyServer.start().install()
    }

    @After
    fun stopServer() = server.stop()

    /** Runs LogUploader.instance on [folder] the way SDKInitializeHelper does; [meanwhile] runs once it has started. */
    private fun upload(folder: File, meanwhile: () -> Unit = {}) {
        val uploader = LogUploader.instance
        uploader.setContext(app)
        uploader.setLogDir(folder.absolutePath + "/")
        // Mode 2 and type 7 come back in the report as taskType "2" and taskId 7.
        uploader.setUploadMode(2)
        uploader.setLogType(7)
        uploader.startUpload(object : LogUploader.UploadListener {
            override fun onSuccess() { events += "success" }
            override fun onError(code: Int, message: String) { events += "error $code" }
        })
        meanwhile()
        // Blocks until the listener has recorded success or an error.
        idleUntil(10000, "the upload's outcome") { events.isNotEmpty() }
    }

    @Test
    fun aLogFileIsEncryptedStoredAndReported() {
        logDir.mkdirs()
        File(logDir, "app_20250101.txt").writeText("12:00:01 glasses connected")
        upload(logDir)
        assertEquals(listOf("success"), events)
        val (key, bytes) = server.storedObjects.entries.single()
        // One object is stored, keyed under glasses-logs/app/log/ with the file's name, an
        // underscore suffix and .txt; the key is passed as the failure message.
        assertTrue(key, key.startsWith("glasses-logs/app/log/app_20250101_") && key.endsWith(".txt"))
        // The stored bytes are encrypted text; decrypting gives back the line exactly as it was
        // written.
        assertEquals("12:00:01 glasses connected",
            AesUtils.decrypt("AES_KEY_16_BYTES", String(bytes), "AES_KEY_16_BYTES"))
        val report = server.logReports.single()
        // The reported URL ends with the key minus its first path segment.
        assertTrue(report.get("downloadUrl").asString.endsWith(key.substringAfter('/')))
        assertEquals("2", report.get("taskType").asString)
        assertEquals(7, report.get("taskId").asInt)
        // The local file is removed only after success, and not necessarily before the listener
        // fires, hence the wait.
        idleUntil(what = "the local log to be removed") { !File(logDir, "app_20250101.txt").exists() }
    }

    @Test
    fun aFailedUploadLeavesTheLogAsTheLoggerWroteIt() {
        logDir.mkdirs()
        File(logDir, "app_20250102.txt").writeText("12:00:02 glasses connected")
        // Points storage at a closed loopback port so the put fails; server.install() runs
        // afterwards even if the upload throws.
        System.setProperty("glasses.oss.endpoint", "http://127.0.0.1:9")
        try {
            upload(logDir)
        } finally {
            server.install()
        }
        // A storage failure is error 6, and the file is left as plain text rather than replaced by
        // an encrypted copy.
        assertEquals(listOf("error 6"), events)
        assertEquals("12:00:02 glasses connected", File(logDir, "app_20250102.txt").readText())
    }

    @Test
    fun twoLogFilesAreZippedEncryptedWhileTheLoggerGoesOnWriting() {
        logDir.mkdirs()
        File(logDir, "app_20250103.txt").writeText("23:59:59 glasses connected")
        val today = File(logDir, "app_20250104.txt").apply { writeText("00:00:01 glasses connected") }
        // the logger adds a line once the files are encrypted (the same single pool), before the zip
        upload(logDir) { ThreadUtils.getSinglePool().submit { today.appendText("\n00:00:02 translation started") }.get() }
        assertEquals(listOf("success"), events)
        val (key, bytes) = server.storedObjects.entries.single()
        // Two files are uploaded as one zip object.
        assertTrue(key, key.endsWith(".zip"))
        val entries = ZipInputStream(bytes.inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.associate { it.name to AesUtils.decrypt("AES_KEY_16_BYTES", String(zip.readBytes()), "AES_KEY_16_BYTES") }
        }
        // The appended line is missing, so each entry holds the file as it was when encrypted,
        // before the append.
        assertEquals(mapOf("app_20250103.txt" to "23:59:59 glasses connected", "app_20250104.txt" to "00:00:01 glasses connected"), entries)
    }

    @Test
    fun anEmptyLogFolderReportsNoLogFiles() {
        // An empty folder outside the usual log folder.
        val empty = File(app.filesDir, "no-logs").apply { mkdirs() }
        upload(empty)
        assertEquals(listOf("error 1"), events)
        // Error 1 ends the upload before any report request is made.
        assertFalse(server.requests.any { it.contains("log/file/upload") })
    }
}
