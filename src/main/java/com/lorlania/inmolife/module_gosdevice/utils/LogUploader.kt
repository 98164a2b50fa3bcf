/*
 * Collects the files in a set log directory, writes an AES cipher-text copy of each to the
 * external cache, zips the copies when there are several, uploads the result to OSS and posts the
 * returned URL to the backend. A caller sets the context, directory, type and mode, then calls
 * startUpload. After that, control moves through callbacks: writeToFile and clearFile answer
 * synchronously, ZipHelper answers ZipCallback, OssClient answers ossCallback, and the Retrofit
 * observer ends the run. The shared listener gets onSuccess only at that end, or onError with a
 * code from 1 to 7 at a failed step.
 */
package com.lorlania.inmolife.module_gosdevice.utils

import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.utils.TextUtils
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmolife.module_base.network.request.NotifyUploadFileReqBean
import com.lorlania.inmolife.module_base.network.request.TaskBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import com.lorlania.inmolife.module_base.utils.ConfigLoader
import com.lorlania.inmolife.module_base.utils.DeviceInfoHelper
import com.lorlania.inmolife.module_base.utils.DeviceNameUtils
import common.AesUtils
import logging.Logger2
import common.OssClient
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.file.Files
import java.nio.file.Paths
import java.text.SimpleDateFormat
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class LogUploader {
    companion object InstanceHolder {
        @Volatile
        private var cachedInstance: LogUploader? = null

        val instance: LogUploader
            get() {
                // The same double-checked locking as in other singletons: the volatile field is
                // read again under the lock, so two first callers still share one LogUploader.
                var local = cachedInstance
                if (local == null) {
                    synchronized (this) {
                        local = cachedInstance
                        if (local == null) {
                            local = LogUploader()
                            cachedInstance = local
                        }
                    }
                }

                return local!!
            }
    }

    /**
     * Takes the simple name of the companion class, so every log line is tagged "InstanceHolder".
     */
    private val tag = InstanceHolder::class.java.simpleName

    /**
     * Gives the eight-digit year-month-day part of the zip file name.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd")
    /**
     * Holds the application context weakly; get() may return null, and the cache path, the OSS
     * client and notifyUploadFile all depend on it.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Serves both as the directory that is listed and as a plain string prefix of the zip name.
     * The zip lands inside the directory only if the path ends with a separator.
     */
    private var logDir: String? = null
    /**
     * Sent to the backend as the title, in string form.
     */
    private var uploadMode: Int = 0
    private var logType: Int = 0
    /**
     * Replaced on every startUpload call, so a second run started before the first ends takes over
     * the first run's reports.
     */
    private var callback: UploadListener? = null
    private var ossClient: OssClient? = null

    /**
     * onSuccess fires only after the backend answers code "200". onError carries one of the codes
     * that reportError maps to a message.
     */
    interface UploadListener {
        fun onSuccess()
        fun onError(code: Int, message: String)
    }

    fun setContext(context: Context) {
        contextRef = WeakReference(context.applicationContext)
    }


    fun setLogDir(path: String) {
        logDir = path
    }

    fun setLogType(type: Int) {
        logType = type
    }

    fun setUploadMode(mode: Int) {
        uploadMode = mode
    }

    /**
     * Needs setContext and setLogDir first. No files reports code 1. One file is encrypted on the
     * caller's thread, up to the OSS call. Several files are handed to a background thread.
     */
    fun startUpload(uploadCallback: UploadListener) {
        callback = uploadCallback

        val logFileList = FileUtils.listFilesInDir(logDir)

        when {
            logFileList.isEmpty() -> {
                reportError(1) // 没有日志文件
                return
            }

            logFileList.size == 1 -> {
                Log.d(tag, "只有一个日志文件")
                val filePath = logFileList[0].path
                val fileName = logFileList[0].name
                uploadSingleFile(filePath, fileName)
            }

            else -> {
                Log.d(tag, "有多个日志文件")
                zipLogFilesAsync(logFileList)
            }
        }
    }

    private fun zipLogFilesAsync(logFileList: List<File>) {
        // Reading and encrypting every file runs on ThreadUtils' single pool, off the caller's
        // thread.
        ThreadUtils.getSinglePool().execute { encryptAndScheduleZip(logFileList) }
    }

    private fun encryptAndScheduleZip(logFileList: List<File>) {
        val encryptedList = try {
            // map stops at the first file whose copy fails. That reports code 2, and no zip is
            // made from the copies already written.
            logFileList.map { reWriteLogFile(it.path, it.name) }
        } catch (e: IOException) {
            Log.e(tag, "encryptAndScheduleZip error:${e}")
            reportError(2)
            return
        }

        val scheduler = Executors.newSingleThreadScheduledExecutor()
        // The zip runs 5 seconds later on its own thread. shutdown() right after does not cancel
        // it, because a plain scheduled executor still runs delayed tasks already queued.
        scheduler.schedule({ zipLogFiles(encryptedList) }, 5, TimeUnit.SECONDS)
        scheduler.shutdown()
    }

    private fun zipLogFiles(logFileList: List<File>) {
        // With logDir "/d/logs/" and Android ID "abc", this gives "/d/logs/abc_<yyyyMMdd>.zip".
        // ZipCallback later uploads that same path.
        val zipFileName = "$logDir${DeviceInfoHelper.obtain().androidID}_${
            dateFormat.format(System.currentTimeMillis())
        }${".zip"}"
        try {
            ZipHelper.zip(logFileList, File(zipFileName), true, ZipCallback(this, zipFileName))
        } catch (e: IOException) {
            Log.e(tag, "zipFileList filed:${e}")
            // An IOException thrown by zip reports code 5. A failure passed to ZipCallback reports
            // code 4.
            reportError(5)
        }
    }

    private fun uploadSingleFile(path: String, fileName: String) {
        // The cipher text goes to a copy: the logger keeps appending to the live file, so only a
        // copy holds the whole cipher text.
        val encryptPath = contextRef?.get()?.externalCacheDir?.absolutePath + File.separator + "encrypt_log" + File.separator + fileName
        try {
            // Reads the whole file into memory and decodes it with the platform charset before
            // encrypting.
            val fileContent = Files.readAllBytes(Paths.get(path))
            val encrypted = AesUtils.encrypt(
                "AES_KEY_16_BYTES",
                String(fileContent),
                "AES_KEY_16_BYTES"
            )!!

            FileUtils.createOrExistsFile(encryptPath)
            // The callbacks run before writeToFile returns, so the upload begins on this same
            // thread.
            writeToFile(encryptPath, encrypted, object : RewriteCallback {
                override fun onSuccess() {
                    Log.d(tag, "使用密文复写成功，即将开始上传到后台服务器")
                    uploadFileToOss(encryptPath, fileName)
                }

                override fun onFailure() {
                    reportError(2)
                }
            })
        } catch (e: Exception) {
            Logger2.error("uploadSingleFile error: ${e.message}")
            reportError(3)
        }
    }

    /** Writes the cipher text of the log to a copy, as uploadSingleFile does, and returns the copy. */
    private fun reWriteLogFile(filePath: String, fileName: String): File {
        val encryptPath = contextRef?.get()?.externalCacheDir?.absolutePath + File.separator + "encrypt_log" + File.separator + fileName
        // This flag works only because writeToFile calls its callbacks before it returns.
        var written = false
        try {
            val fileContent = Files.readAllBytes(Paths.get(filePath))
            val encrypted = AesUtils.encrypt(
                "AES_KEY_16_BYTES",
                String(fileContent),
                "AES_KEY_16_BYTES"
            )!!

            FileUtils.createOrExistsFile(encryptPath)
            writeToFile(encryptPath, encrypted, object : RewriteCallback {
                override fun onSuccess() {
                    Log.d(tag, "使用密文复写成功，即将开始上传到后台服务器")
                    written = true
                }

                override fun onFailure() {
                    written = false
                }
            })
        } catch (e: Exception) {
            // An encryption or read error is only logged here. It then surfaces as the IOException
            // below, so the caller reports code 2, not 3.
            Log.e(tag, "reWriteLog write error:${e}")

        }
        if (!written) throw IOException("reWriteLog failed: $fileName")
        return File(encryptPath)
    }

    private fun uploadFileToOss(path: String, fileName: String) {
        Log.d(tag, "上传文件路径：${path},上传文件名：${fileName}")

        // The client is built once from the loaded config and reused. If the context is gone,
        // ossClient stays null and the apply block below is skipped.
        if (ossClient == null) {
            val ctx = contextRef?.get()
            if (ctx != null) {
                ossClient = OssClient(
                    ctx,
                    ConfigLoader.loadConfig(ctx).params?.ali_bucket_name,
                    ConfigLoader.loadConfig(ctx).params?.ali_access_key_id,
                    ConfigLoader.loadConfig(ctx).params?.ali_access_key_secret,
                    ConfigLoader.loadConfig(ctx).params?.ali_endpoint
                )
            } else {
                Log.e(tag, "上下文为空！")
            }
        }
        ossClient?.apply {
            // The remote name adds a millisecond timestamp. For example, "a.zip" becomes
            // "a_<millis>.zip" and "a.txt" becomes "a_<millis>.txt". "b.log" becomes
            // "b.log_<millis>.txt", because replace finds nothing to remove.
            var remotePath = ConfigLoader.loadConfig(contextRef?.get()).params?.ali_base_url + "/" + if (fileName.endsWith(".zip")) {
                fileName.replace(".zip","")+"_"+System.currentTimeMillis() + ".zip"
            } else {
                fileName.replace(".txt","")+"_"+System.currentTimeMillis() + ".txt"
            }
            uploadFile(remotePath, path, null, ossCallback)
        }
    }

    private fun notifyUploadFile(downloadPath: String) {
        // An empty URL ends the run with no report to the listener.
        if (TextUtils.isEmpty(downloadPath)) return

        val bondedInfo = DeviceInfo.getCurrentDevice()
        // With a bound device present, a null serial or model throws. Without one, both are sent
        // as "".
        val sn = if (bondedInfo != null) bondedInfo.remote.sn!! else ""
        val androidID = DeviceInfoHelper.obtain().androidID
        val title = uploadMode.toString()
        val modelNo = if (bondedInfo != null) bondedInfo.remote.model!! else ""

        val logType = logType

        // Needs a live context; if the weak reference is cleared, this throws.
        val brand = DeviceNameUtils.getDeviceMarketName(contextRef?.get()!!)
        val systemImage = DeviceUtils.getModel()
        val imageVersion = DeviceUtils.getManufacturer()
        val reqBean = NotifyUploadFileReqBean(
            sn,
            androidID,
            downloadPath,
            title,
            modelNo,
            "",
            logType,
            brand,
            systemImage,
            imageVersion
        )
        Log.d(tag, "notifyUploadFileReqBean params:${GsonUtils.toJson(reqBean)}")

        // The request runs on the IO scheduler and the observer on the main thread, so the
        // listener's final call also arrives on the main thread.
        CommonRetrofitService.getApiService(false)
            .postFileUrl(reqBean)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TaskBean?> {
                override fun onSubscribe(d: Disposable) {
                    Log.d(tag, "postFileUrl onSubscribe")
                }

                override fun onNext(t: TaskBean) {
                    Log.d(tag, "postFileUrl onNext")
                    // The code is compared as a string; any other value, like a network error,
                    // reports code 7.
                    if (t.code == "200") {
                        callback?.onSuccess()
                    } else {
                        reportError(7)
                    }
                }

                override fun onError(e: Throwable) {
                    Log.e(tag, "postFileUrl onError:${e}")
                    reportError(7)
                }

                override fun onComplete() {
                    Log.d(tag, "postFileUrl onComplete")
                }
            })
    }

    /**
     * Answers OssClient. On success it deletes the log directory's files on the IO pool while the
     * URL is sent to the backend. A null URL skips the notify step. A failure reports code 6.
     */
    private val ossCallback = object : OssClient.UploadCallback {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, url: String?) {
            Log.e(tag, "onSuccess,url:${url}")

            deleteAllLogFiles()

            url?.apply {
                notifyUploadFile(this)
            }
        }

        override fun onFail(
            request: PutObjectRequest?,
            err1: ClientException?,
            err2: ServiceException?
        ) {
            Log.e(tag, "onFail,err:${err1?.message},${err2?.message}")

            reportError(6)
        }

        override fun onProgress(request: PutObjectRequest?, p1: Long, p2: Long) {
            Log.e(tag, "onProgress")
        }
    }

    /**
     * Deletes every entry listed in logDir, including a zip written there. The cipher copies stay
     * in the cache directory.
     */
    private fun deleteAllLogFiles() {
        ThreadUtils.getIoPool().execute {
            val logFileList = FileUtils.listFilesInDir(logDir)
            for (logFile in logFileList) {
                FileUtils.delete(logFile)
            }
        }
    }

    interface RewriteCallback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * Empties the file first and then appends, so the net effect is an overwrite. Each callback
     * runs on the caller's thread before the method returns.
     */
    private fun writeToFile(path: String, content: String, callback: RewriteCallback) {
        clearFile(path, object : ClearCallback {
            override fun onClearSuccess() {
                // 执行写入操作
                Log.d(tag, "清空后重写")
                var writer: BufferedWriter? = null
                try {
                    writer = BufferedWriter(FileWriter(path, true))
                    writer.write(content)
                    writer.close()
                    callback.onSuccess()
                } catch (e: Exception) {
                    Log.e(tag, "BufferedWriter write error:${e}")
                    callback.onFailure()
                } finally {
                    try {
                        writer?.close()
                    } catch (e: IOException) {
                        Log.e(tag, "BufferedWriter close error:${e}")
                        callback.onFailure()
                    }
                }
            }

            override fun onClearFailure() {
                Log.e(tag, "clearFile onClearFailure:")
                callback.onFailure()
            }
        })
    }

    interface ClearCallback {
        fun onClearSuccess()
        fun onClearFailure()
    }

    private fun clearFile(path: String, callback: ClearCallback) {
        // A FileWriter opened without append creates or truncates the file, so writing "" leaves
        // it empty.
        val file = File(path)
        try {
            val fw = FileWriter(file)
            fw.write("")
            fw.flush()
            fw.close()
            callback.onClearSuccess()
        } catch (e: IOException) {
            Log.e(tag, "clearFile error:${e}")
            callback.onClearFailure()
        }
    }

    private fun reportError(code: Int) {
        // Nothing is reported without a listener, and codes outside 1 to 7 match no branch and are
        // dropped.
        callback?.apply {
            when (code) {
                1 -> onError(code, "没有生成日志文件")
                2 -> onError(code, "使用密文复写失败，请检查")
                3 -> onError(code, "AES加密失败，请检查")
                4 -> onError(code, "日志文件列表压缩失败，请检查")
                5 -> onError(code, "ZipUtils压缩异常，请检查")
                6 -> onError(code, "上传阿里云服务器失败，请检查")
                7 -> onError(code, "阿里云服务返回链接上传自己后台时，接口请求失败，请检查")
            }
        }
    }

    /**
     * Holds the uploader and the zip path from zipLogFiles. On success it uploads under the file's
     * last path segment only; on failure it reports code 4.
     */
    private class ZipCallback(
        private val uploader: LogUploader,
        private val path: String
    ) :
        ZipHelper.ZipListener {

        override fun onZipSuccess() {
            Log.d(uploader.tag, "onZipSuccess")

            val file = File(path)
            uploader.uploadFileToOss(path, file.name)
        }

        override fun onZipFailed(e: Exception?) {
            Log.e(uploader.tag, "onZipFailed:${e?.toString()}")
            uploader.reportError(4)
        }
    }
}
