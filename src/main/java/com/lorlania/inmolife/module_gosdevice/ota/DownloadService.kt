/*
 * Downloads an OTA firmware file as a started Android service, driven by intent actions. A
 * "BeginDownload" intent supplies the download URL in its "DownloadBean" extra, and downloadFile
 * turns it into an OkDownload task. Every listener callback is relayed to the downloadListener of
 * the OtaUpdateManager instance, which is where progress and completion are observed. A
 * "CancelDownload" intent, or destroying the service, cancels the task held in downloadTask.
 */
package com.lorlania.inmolife.module_gosdevice.ota

import android.app.Service
import android.content.Intent
import android.os.Environment
import android.os.IBinder
import android.text.TextUtils
import logging.Logger2
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import java.io.File

class DownloadService : Service() {

    private val tag: String = this.javaClass.simpleName

    /**
     * Holds only the most recently built task, because each downloadFile call replaces it;
     * cancelDownload acts on this one.
     */
    private var downloadTask: DownloadTask? = null

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        cancelDownload()
        super.onDestroy()
    }

    /**
     * A null intent, or a missing or empty action, goes straight to the default return;
     * unrecognised actions do nothing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            return super.onStartCommand(null, flags, startId)
        }
        val action = intent.action
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId)
        }
        if (action == "BeginDownload") {
            // A BeginDownload intent without this extra is ignored.
            if (intent.hasExtra("DownloadBean")) {
                downloadFile(intent.getStringExtra("DownloadBean")!!)
            }
        } else if (action == "CancelDownload") {
            cancelDownload()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    fun downloadFile(downloadInfoStr: String) {
        Logger2.p(tag, "downloadFile:${downloadInfoStr}")

        // Resolves to an otaupdate subfolder of the app-specific external Downloads directory.
        val targetFolder = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/otaupdate")
        val builder = DownloadTask.Builder(downloadInfoStr, targetFolder)
        // The fixed file name plus setPassIfAlreadyCompleted(false) means every run downloads
        // again into the same ota_firmware.bin rather than skipping a completed file; it uses one
        // connection and reports progress at most every 500 ms.
        builder.setFilename("ota_firmware.bin")
            .setMinIntervalMillisCallbackProcess(500)
            .setPriority(10)
            .setReadBufferSize(8192)
            .setFlushBufferSize(32768)
            .setConnectionCount(1)
            .setPassIfAlreadyCompleted(false)
        downloadTask = builder.build()

        downloadTask?.enqueue(object : DownloadListener1() {
            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                OtaUpdateManager.getInstance().downloadListener.taskStart(task, model)
            }

            override fun connected(
                task: DownloadTask,
                blockCount: Int,
                currentOffset: Long,
                totalLength: Long
            ) {
                OtaUpdateManager.getInstance().downloadListener.connected(task, blockCount, currentOffset, totalLength)
            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                OtaUpdateManager.getInstance().downloadListener.progress(task, currentOffset, totalLength)
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                OtaUpdateManager.getInstance().downloadListener.retry(task, cause)
            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?,
                model: Listener1Assist.Listener1Model
            ) {
                Logger2.p(tag, "taskEnd")
                when (cause) {
                    // SAME_TASK_BUSY means an identical task is already running; the task now in
                    // the field is cancelled, and the end is still forwarded.
                    EndCause.SAME_TASK_BUSY -> {
                        downloadTask?.cancel()
                    }
                    else -> {
                    }
                }
                // realCause is not passed on, so the manager sees only the EndCause.
                OtaUpdateManager.getInstance().downloadListener.taskEnd(task, cause, model)
            }
        })
    }

    fun cancelDownload() {
        Logger2.p("cancelDownload")
        downloadTask?.cancel()
    }

}
