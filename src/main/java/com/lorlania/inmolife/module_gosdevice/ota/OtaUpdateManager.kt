/*
 * Runs a firmware update as a shared singleton. First a download service fetches the package, and
 * downloadListener moves the dialog and restarts an 8 s no-progress timer. When the download
 * completes, onDownloadFinished opens a BLE link to the currently connected device.
 * connectionListener then builds an OtaSession, loads the firmware file and prepares it.
 * otaListener starts flashing at state 3, and at state 5 it cleans up. A single-thread scheduler
 * reports a failure if the link never answers. state, bleConnection, otaSession and isRunning are
 * shared by all these callbacks. attach must come first, since without a context the file path and
 * messages are "" and the connect steps stop.
 */
package com.lorlania.inmolife.module_gosdevice.ota

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.CountDownTimer
import android.os.Environment
import android.text.TextUtils
import app.dialog.ProgressDialog
import bluz.BleConnection
import bluz.BleConnectionFactory
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import download.DownloadTaskListener
import logging.Logger2
import otasdk.OtaSession
import otasdk.Status
import res.R
import app.speech.translate.SpeechTranslateManager
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * The private constructor leaves getInstance as the only way to obtain the manager.
 */
class OtaUpdateManager private constructor() {

    /**
     * Holds the application context weakly; once it is cleared, path and message lookups return ""
     * and the BLE steps only log.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Every UI use goes through ?., so without a dialog progress and errors are silently skipped.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Non-null only between startScheduler and shutdownScheduler.
     */
    private var scheduler: ScheduledExecutorService? = null
    private var bleConnection: BleConnection? = null
    private var otaSession: OtaSession? = null
    /**
     * True while a BLE connect is awaited; periodicTask reports a failure only while it is true,
     * and both connect callbacks clear it.
     */
    private var isRunning = true
    private var stateReceiver: BluetoothStateReceiver? = null

    // OTA state code; reset() puts it back to 1
    private var state = 1

    companion object {
        @Volatile
        private var instance: OtaUpdateManager? = null

        fun getInstance(): OtaUpdateManager {
            return instance ?: synchronized(this) {
                instance ?: OtaUpdateManager().also { instance = it }
            }
        }
    }

    fun attach(context: Context) {
        this.contextRef = WeakReference(context.applicationContext)
        registerStateReceiver(context)
    }

    fun setProgressDialog(dialog: ProgressDialog) {
        progressDialog = dialog
    }

    fun registerStateReceiver(context: Context) {
        // Repeated attach calls register only one receiver.
        if (stateReceiver != null) return
        val receiver = BluetoothStateReceiver().also { stateReceiver = it }
        val appContext = context.applicationContext
        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
        // The flagged overload exists from API 33; NOT_EXPORTED still receives system broadcasts
        // such as the adapter state.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            appContext.registerReceiver(receiver, filter)
        }
    }

    fun downloadOtaPackage(context: Context, downloadUrl: String) {
        Logger2.info("downloadOtaPackage:$downloadUrl")
        // The service start is handed to the IO pool; the URL travels under the "DownloadBean"
        // extra with action "BeginDownload".
        ThreadUtils.getIoPool().execute {
            context.startService(Intent(context, DownloadService::class.java).apply {
                action = "BeginDownload"
                putExtra("DownloadBean", downloadUrl)
            })
        }
    }

    private val connectionListener = object : BleConnection.ConnectCallback {
        override fun onConnected(device: BluetoothDevice?) {
            Logger2.info("IBluzDevice onConnected")
            // Clearing isRunning and stopping the scheduler keeps periodicTask from reporting a
            // timeout after the link is up.
            this@OtaUpdateManager.isRunning = false
            shutdownScheduler()
            val context = contextRef?.get()
            if (context != null) {
                // bleConnection was assigned in onDownloadFinished before connect, so it is set
                // when this callback arrives.
                otaSession = OtaSession(context, bleConnection!!.getChannel())
                otaSession!!.setListener(otaListener)
                // If loading fails, message code 1 is shown and prepare is never called.
                if (!otaSession!!.loadFirmware(getOtaFilePath())) {
                    showErrorMessage(getErrorMessage(1))
                    Logger2.error("ota文件读取失败！！！！！")
                    return
                }
                // prepare leads to onStateChanged, where state 3 starts the flashing.
                otaSession!!.prepare()
            } else {
                Logger2.error("缺少必要的上下文!")
            }
        }

        override fun onDisconnected(device: BluetoothDevice?) {
            Logger2.error("IBluzDevice onDisconnected")
            isRunning = false
            shutdownScheduler()
            if (otaSession != null) {
                otaSession?.cancel()
                otaSession?.release()
                otaSession = null
            }
            // No message at state 1 (idle, or after reset, which success also calls) or at 5; any
            // other state means the link dropped mid-update.
            if (state != 5) {
                if (state != 1) {
                    showErrorMessage(getErrorMessage(1))
                }
            }
        }
    }

    val otaListener: OtaSession.Listener = object : OtaSession.Listener {
        override fun onStatus(info: Status?) {}

        override fun onStateChanged(status: Int) {
            // Kept, so that a disconnect while preparing or flashing is reported as a failure.
            state = status
            when (status) {
                // Status 0 shows the generic operation-failed text (code 7).
                0 -> {
                    showErrorMessage(getErrorMessage(7))
                }
                3 -> {
                    SpeechTranslateManager.getInstance().resumeTranslate()
                    // otaSession was set in onConnected before prepare, so it is non-null here.
                    otaSession!!.startUpdate()
                }
                // On 5 the dialog gives way to the success text (code 8), the firmware file is
                // deleted and reset returns state to 1.
                5 -> {
                    ThreadUtils.runOnUiThread {
                        progressDialog?.let {
                            it.dismiss()
                            DialogHelper.showLoading(ActivityUtils.getTopActivity(), getErrorMessage(8))
                        }
                    }
                    FileUtils.delete(getOtaFilePath())
                    reset()
                }
            }
        }

        override fun onEvent(code: Int) {
        }

        override fun onProgress(current: Int, total: Int) {
            Logger2.info("OTA升级中", "progress:$current/$total")
            ThreadUtils.runOnUiThread {
                // Size text stays unchanged during flashing; 250 of 1000 moves the bar to 25.
                OtaProgressHelper.updateProgress(progressDialog, false, current.toLong(), total.toLong())
            }
        }

        override fun onError(code: Int, errorMessage: String?) {
            Logger2.info("OTA升级失败")
            ThreadUtils.runOnUiThread {
                progressDialog?.let {
                    // The error text appears only if the dialog is still visible; state and
                    // session are left as they are.
                    if (it.isShowing) {
                        it.showError(errorMessage!!)
                    }
                }
            }
        }

        override fun onDataReceived(index: Int, count: Int, data: ByteArray?) {
        }
    }

    val downloadListener: DownloadTaskListener = object : DownloadTaskListener {
        override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
            Logger2.info("开始下载")
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            Logger2.info("下载重试")
        }

        override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
            Logger2.info("connected")
            // Only the bar is set here, from the resumed offset, without touching the size text.
            OtaProgressHelper.updateProgress(progressDialog, false, currentOffset, totalLength)
        }

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            Logger2.info("progress")
            // Each progress callback restarts the 8 s countdown, so the timeout fires only after 8
            // s with no progress.
            downloadTimeoutChecker.let {
                it.cancel()
                it.start()
            }
            ThreadUtils.runOnUiThread(Runnable {
                OtaProgressHelper.updateProgress(progressDialog, true, currentOffset, totalLength)
            })
        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, model: Listener1Assist.Listener1Model) {
            Logger2.info("taskEnd, cause: $cause")
            // Stopped first so the timer cannot cancel or report on a task that has already ended.
            downloadTimeoutChecker.cancel()
            when (cause) {
                // Only a completed download goes on to the BLE step; an error ends here with the
                // download-failed message, and a cancel (the timeout's, which shows its own) or a
                // busy task ends without one.
                EndCause.COMPLETED -> {
                    // The bar is reset to 0 and the title set to code 4, so the same dialog then
                    // shows flashing progress.
                    progressDialog?.let {
                        ThreadUtils.runOnUiThread {
                            it.setProgress(0)
                            it.setDialogTitle(getErrorMessage(4))
                        }
                    }
                    onDownloadFinished()
                }
                EndCause.ERROR, EndCause.PRE_ALLOCATE_FAILED -> showErrorMessage(getErrorMessage(2))
                else -> {}
            }
        }
    }

    /**
     * 8000 ms in total; the 1000 ms tick does nothing.
     */
    val downloadTimeoutChecker: CountDownTimer = object : CountDownTimer(8000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            Logger2.info("otaTimeoutTimer finish")
            // Without a context the download is neither cancelled nor reported; only a log line is
            // written.
            contextRef?.get()?.let {
                cancelDownload(it)
                showTimeoutError()
            } ?: Logger2.error("上下文为空！")
        }
    }

    fun showTimeoutError() {
        showErrorMessage(getErrorMessage(5))
    }

    /**
     * The progress dialog is dismissed and the text shown through DialogHelper on the top
     * activity, always on the UI thread.
     */
    fun showErrorMessage(error: String) {
        ThreadUtils.runOnUiThread {
            progressDialog?.dismiss()
            DialogHelper.showLoading(ActivityUtils.getTopActivity(), error)
        }
    }

    /**
     * Leaves the scheduler and isRunning untouched.
     */
    fun reset() {
        state = 1
        bleConnection?.release()
        bleConnection = null
        otaSession?.release()
        otaSession = null
    }

    private fun shutdownScheduler() {
        // shutdown lets a run already in progress finish; nulling the field lets startScheduler
        // create a new executor.
        scheduler?.shutdown()
        scheduler = null
    }

    fun cancelDownload(context: Context) {
        Logger2.info("cancelDownloadOtaPackage,action:CancelDownload")
        context.startService(Intent(context, DownloadService::class.java).apply {
            action = "CancelDownload"
        })
    }

    /**
     * Gives <external files>/Download/otaupdate/ota_firmware.bin only when the directory already
     * exists; otherwise it creates it and returns "".
     */
    fun getOtaFilePath(): String {
        return contextRef?.get()?.let { context ->
            File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/otaupdate").run {
                if (!exists()) {
                    mkdirs()
                    ""
                } else {
                    "$absolutePath${File.separator}ota_firmware.bin"
                }
            }
        } ?: ""
    }

    // Maps a message code (1..8) to its localized text
    fun getErrorMessage(type: Int): String {
        // An unknown code or a missing context yields "".
        return contextRef?.get()?.let { context ->
            when (type) {
                1 -> context.getString(R.string.GOS_OTA_ENTER_FILE_FAIL)
                2 -> context.getString(R.string.GOS_OTA_DOWNLOAD_FAIL)
                3 -> context.getString(R.string.GOS_OTA_DOWNLOAD_SUCCESS)
                4 -> context.getString(R.string.GOS_OTA_START_UPDATE)
                5 -> context.getString(R.string.GOS_OTA_CONNECT_TIME_OUT)
                6 -> context.getString(R.string.GOS_OTA_UPDATE_FAIL)
                7 -> context.getString(R.string.GOS_HOME_OPERATE_FAIL)
                8 -> context.getString(R.string.GOS_OTA_UPDATE_SUCCESHELPER)
                else -> ""
            }
        } ?: ""
    }

    /**
     * Creates an executor only if none exists; the first run is 10 s later, then one every second
     * until shut down.
     */
    fun startScheduler() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor().also {
                if (!it.isShutdown) {
                    it.scheduleAtFixedRate(periodicTask, 10, 1, TimeUnit.SECONDS)
                }
            }
        }
    }

    private val periodicTask = Runnable {
        Logger2.info("zxptest, isRunning: $isRunning")
        // On the first run with no connect callback yet, code 7 is shown and the executor stops,
        // so the failure is reported once.
        if (isRunning) {
            showErrorMessage(getErrorMessage(7))
            shutdownScheduler()
        }
    }

    fun onDownloadFinished() {
        ThreadUtils.runOnUiThread {
            // Any earlier connection and session are released before a new link is built.
            bleConnection?.release()
            otaSession?.cancel()
            otaSession?.release()
            // If no device is connected, message code 1 is shown and no connection is attempted.
            val device = GosBleManager.getInstance().getConnectedDevice()?.device ?: run {
                showErrorMessage(getErrorMessage(1))
                return@runOnUiThread
            }

            // These UUIDs, under the keys the factory reads, are configured before create so the
            // new connection uses them.
            val uuidMap = HashMap<String, Any>(10).apply {
                put("keyServiceUUID", UUID.fromString("e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1"))
                put("keyReadCharacteristicUUID", UUID.fromString("e49a28e1-f69a-11e8-8eb2-f2801f1b9fd1"))
                put("keyWriteCharacteristicUUID", UUID.fromString("e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1"))
            }
            BleConnectionFactory.configure(uuidMap, false)

            val context = contextRef?.get()
            if (context != null) {
                bleConnection = BleConnectionFactory.create(context, "BLE")
                bleConnection!!.setAutoReconnect(false)
                // The callback is set before connect, so every result reaches connectionListener.
                bleConnection!!.setConnectCallback(connectionListener)
                bleConnection!!.connect(device)
                Logger2.info("zxptest connect object: ${bleConnection.hashCode()}")
                // Set after connect is issued; if neither callback arrives within about 10 s,
                // periodicTask reports a failure.
                isRunning = true
                startScheduler()
            } else {
                Logger2.error("缺少必要的上下文!")
            }
        }
    }

    inner class BluetoothStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (TextUtils.isEmpty(action)) return
            Logger2.info("BluetoothBrd action: $action")
            when (action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // 10 is BluetoothAdapter.STATE_OFF; a missing extra defaults to 0 and is
                    // ignored.
                    if (intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == 10) {
                        Logger2.error("蓝牙被关闭")
                        ThreadUtils.runOnUiThread {
                            progressDialog?.let {
                                // The failure message appears only if the progress dialog was
                                // showing when the adapter turned off.
                                if (it.isShowing) {
                                    it.dismiss()
                                    DialogHelper.showLoading(ActivityUtils.getTopActivity(), context!!.getString(R.string.GOS_HOME_OPERATE_FAIL))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
