/*
 * Collects log files from two folders, AES-encrypts them into copies under the external cache's
 * encrypt_log directory, uploads the result to Alibaba Cloud OSS, and then reports the returned
 * URL to the app's backend. uploadLogs is the entry point: no files gives error 1, one file goes
 * through uploadSingleFile, and several files are encrypted one by one in an IO coroutine and
 * zipped before uploadToOss. The shared OSS listener empties the business log folder after a
 * successful upload and calls notifyServer, whose response decides between the caller's onSuccess
 * and error 7. setContext must be called first, because the cache paths, the OSS client and
 * notifyServer all read the weakly held application context. The callback and folder path are
 * fields of the single shared instance, so a second uploadLogs call replaces those of the first.
 */
package com.lorlania.inmolife.module_go2device.utils

import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.utils.TextUtils
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lorlania.inmolife.module_base.network.request.NotifyUploadFileReqBean
import com.lorlania.inmolife.module_base.network.request.TaskBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import com.lorlania.inmolife.module_base.utils.DeviceInfoHelper
import com.lorlania.inmolife.module_base.utils.DeviceNameUtils
import com.lorlania.inmolife.module_base.utils.coroutine.CoroutineUtils
import com.lorlania.inmolife.module_base.utils.ConfigLoader.loadConfig
import common.AesUtils
import logging.Logger2
import common.OssClient as OssUploader
import com.lorlania.inmolife.module_gosdevice.utils.ZipHelper as ZipUtils
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.file.Files
import java.nio.file.Paths
import java.text.SimpleDateFormat
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class LogUpdateUtils {

    /**
     * Companion::class resolves to the nested companion object, so this tag is "Companion", not
     * the outer class name.
     */
    private val logTag = Companion::class.java.simpleName
    /**
     * Gives the eight-digit year, month and day stamp used in the zip file name.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd")

    /**
     * Holds the application context weakly; when it is unset or cleared, the cache paths below
     * start with the text "null" and uploadToOss skips creating the uploader.
     */
    private var contextRef: WeakReference<Context>? = null

    private var uploadCallback: UploadCallback? = null

    /**
     * Created lazily on the first upload that has a context and reused afterwards.
     */
    private var ossUploader: OssUploader? = null
    /**
     * Set from the business folder by uploadLogs; it is the prefix of the zip path and the folder
     * emptied after a successful upload.
     */
    private var logFolderPath: String? = null
    /**
     * 上传日志类型
     */
    private var logType = 0

    /**
     * 业务来源
     */
    private var sourceType = 0

    /**
     * Truncates the file and reports through the callback synchronously, before returning, which
     * lets writeEncryptedFile and encryptFile act on the result right after the call.
     */
    private fun clearFile(filePath: String, clearCallback: ClearCallback) {
        val file = File(filePath)
        try {
            // 非追加模式，即清空文件内容
            FileWriter(file).apply {
                write("") // 写入空字符串
                flush() // 刷新输出流
                close() // 关闭文件流
            }
            clearCallback.onClearSuccess()
        } catch (e: IOException) {
            Log.e(logTag, "clearFile error:$e")
            clearCallback.onClearFailure()
        }
    }

    /**
     * Encrypts one log into a copy and returns the copy's path, or returns the input path
     * unchanged on any failure; uploadLogFileList treats an unchanged path as failure.
     */
    private suspend fun encryptFile(filePath: String): String {
        var encryptedFilePath = filePath
        try {
            val encryptDir = contextRef?.get()?.externalCacheDir?.absolutePath + File.separator + "encrypt_log"
            // The copy is named after the MD5 of the source content, so two logs with identical
            // content map to the same copy.
            val encryptPath = encryptDir + File.separator + FileUtils.getFileMD5ToString(File(filePath))

            FileUtils.createOrExistsFile(encryptPath)

            // Reads the whole file into memory and decodes it with the platform default charset
            // before encryption.
            val text = String(Files.readAllBytes(Paths.get(filePath)))
            val encrypt = AesUtils.encrypt("AES_KEY_16_CHARS", text, "AES_KEY_16_CHARS")

            // The callbacks run synchronously inside writeEncryptedFile, so this flag is final
            // once that call returns.
            var written = false
            val encryptCallback = object : WriteCallback {
                override fun onWriteSuccess() {
                    written = true
                    Log.d(logTag, "使用密文复写成功，即将开始上传到后台服务器")
                }

                override fun onWriteFailure() {
                    written = false
                    Log.e(logTag, "Encryption rewrite failed for file: $filePath")
                }
            }
            // A null cipher text throws here and lands in the catch, which leaves the original
            // path as the result.
            writeEncryptedFile(encryptPath, encrypt!!, encryptCallback)
            if (written) encryptedFilePath = encryptPath

        } catch (e: Exception) {
            Log.e(logTag, "Encryption failed for file: $encryptedFilePath, error: $e")
        }
        return encryptedFilePath
    }

    companion object {
        // Private static volatile instance
        @Volatile
        private var instance: LogUpdateUtils? = null

        // Method to retrieve the singleton instance
        fun getInstance(): LogUpdateUtils {
            // Double-checked locking: the volatile field lets the unlocked read see a finished
            // instance, and the second check inside the lock stops concurrent first calls from
            // creating two.
            return instance ?: synchronized(this) {
                instance ?: LogUpdateUtils().also { instance = it }
            }
        }
    }


    fun setContext(context: Context) {
        // Only the application context is kept, so an Activity passed in is not held.
        contextRef = WeakReference(context.applicationContext)
    }

    private fun notifyUploadError(code: Int) {
        uploadCallback?.let {
            // Only codes 1 to 7 have a message; any other code returns from notifyUploadError
            // without calling the callback, and nothing happens when no callback is set.
            val errorMsg = when (code) {
                1 -> "没有生成日志文件"
                2 -> "使用密文复写失败，请检查"
                3 -> "AES加密失败，请检查"
                4 -> "日志文件列表压缩失败，请检查"
                5 -> "ZipUtils压缩异常，请检查"
                6 -> "上传阿里云服务器失败，请检查"
                7 -> "阿里云服务返回链接上传自己后台时，接口请求失败，请检查"
                else -> return
            }
            it.onError2(code, errorMsg)
        }
    }

    /**
     * One listener shared by the single-file and zip uploads.
     */
    private val uploadListener = object : OssUploader.UploadCallback {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, url: String?) {
            Log.e(logTag, "onSuccess,url:$url")
            // Deletion starts on the IO pool before the backend is told, and it runs whatever
            // notifyServer's outcome is.
            scheduleDeleteLogs()
            // A null URL skips notifyServer, so the caller gets neither onSuccess nor an error.
            url?.let {
                notifyServer(it)
            }
        }

        override fun onFail(request: PutObjectRequest?, e1: ClientException?, e2: ServiceException?) {
            Log.e(logTag, "onFail,err:${e1?.message},${e2?.message}")
            notifyUploadError(6)
        }

        override fun onProgress(request: PutObjectRequest?, l: Long, l1: Long) {
            Log.e(logTag, "onProgress")
        }
    }

    /**
     * Truncates the target and then writes the text; every outcome comes back through
     * encryptCallback on the calling thread.
     */
    private fun writeEncryptedFile(path: String, text: String, encryptCallback: WriteCallback) {
        clearFile(path, object : ClearCallback {
            override fun onClearSuccess() {
                Log.d(logTag, "清空后重写")
                var writer: BufferedWriter? = null
                try {
                    // 使用 FileWriter 打开文件，第二个参数为 true 表示追加内容，而不是覆盖
                    writer = BufferedWriter(FileWriter(path, true))
                    writer.write(text)
                    encryptCallback.onWriteSuccess()
                } catch (e: Exception) {
                    Log.e(logTag, "BufferedWriter write error: $e")
                    encryptCallback.onWriteFailure()
                } finally {
                    try {
                        writer?.close()
                    } catch (e: IOException) {
                        Log.e(logTag, "BufferedWriter close error: $e")
                        encryptCallback.onWriteFailure()
                    }
                }
            }

            override fun onClearFailure() {
                Log.e(logTag, "clearFile onClearFailure")
                encryptCallback.onWriteFailure()
            }
        })
    }

    /**
     * Uploads the file at path s to OSS under a timestamped object name built from fileName.
     */
    private fun uploadToOss(s: String, fileName: String) {
        Log.d(logTag, "上传文件路径：$s,上传文件名：$fileName")
        if (ossUploader == null) {
            val context = contextRef?.get()
            if (context != null) {
                // loadConfig is called for each value, and the client is built only when a context
                // exists; otherwise ossUploader stays null and the upload below is skipped without
                // telling the caller.
                ossUploader = OssUploader(
                    context, loadConfig(context).params?.ali_bucket_name, loadConfig(context).params?.ali_access_key_id,
                    loadConfig(context).params?.ali_access_key_secret, loadConfig(context).params?.ali_endpoint
                )
            } else {
                Log.e(logTag, "上下文为空！")
            }
        }
        ossUploader?.let {
            // Any name containing ".zip" keeps that extension and every other name gets ".txt":
            // for example "a.zip" becomes "a_<millis>.zip" and "ble.log" becomes
            // "ble.log_<millis>.txt".
            val name = if (fileName.contains(".zip")) {
                fileName.replace(".zip", "") + "_" + System.currentTimeMillis() + ".zip"
            } else {
                fileName.replace(".txt", "") + "_" + System.currentTimeMillis() + ".txt"
            }
            // A missing base URL becomes the text "null" through toString, so the object key still
            // gets a prefix.
            val objectName = loadConfig(contextRef?.get()).params?.ali_base_url
                .toString() + "/" + name
            it.uploadFile(objectName, s, null, uploadListener)
        }
    }

    interface WriteCallback {
        fun onWriteSuccess()

        fun onWriteFailure()
    }

    interface ClearCallback {
        fun onClearSuccess()

        fun onClearFailure()
    }

    /**
     * Caller-facing results: onError2 carries codes 1 to 7 from notifyUploadError, and onSuccess
     * comes only after the backend answers with code "200".
     */
    interface UploadCallback {
        fun onError2(code: Int, msg: String)

        fun onSuccess()
    }

    /**
     * 通知后台成功上传了文件到阿里云服务器
     */
    private fun notifyServer(url: String) {
        // Empty URLs stop here without any callback.
        if (TextUtils.isEmpty(url)) return
        val deviceBondedInfo = DeviceInfo.getBondedInfo()
        // Without bonded device info, the serial and the device type go to the backend as empty
        // strings.
        val sn = deviceBondedInfo?.remote?.sn ?: ""
        val androidId = DeviceInfoHelper.obtain().androidID
        val fileType = logType.toString()
        val device_type = deviceBondedInfo?.remote?.model ?: ""
        val source = sourceType
        // Throws if setContext was never called or the context has been collected.
        val deviceModel = DeviceNameUtils.getDeviceMarketName(contextRef?.get()!!)
        // The fields named systemName and systemVersion receive the device model and the
        // manufacturer respectively.
        val systemName = DeviceUtils.getModel()
        val systemVersion = DeviceUtils.getManufacturer()

        val notifyUplodFileBean = NotifyUploadFileReqBean(
            sn, androidId, url, fileType,
            device_type, "", source, deviceModel,
            systemName, systemVersion
        )
        Log.d(logTag, "notifyUploadFileReqBean params:${GsonUtils.toJson(notifyUplodFileBean)}")
        // The request runs on the RxJava IO scheduler and its result is delivered on the Android
        // main thread, so the caller's final callbacks run there.
        CommonRetrofitService.getApiService(false).postFileUrl(notifyUplodFileBean)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<TaskBean?> {

                override fun onNext(value: TaskBean) {
                    Log.d(logTag, "postFileUrl onNext")

                    // The business code in the body decides success; a response carrying any other
                    // code still reports error 7.
                    if (value.code == "200") {
                        uploadCallback?.onSuccess()
                    } else {
                        notifyUploadError(7)
                    }
                }

                override fun onComplete() {
                    Log.d(logTag, "postFileUrl onComplete")
                }

                override fun onError(e: Throwable) {
                    Log.e(logTag, "postFileUrl onError:${e}")
                    notifyUploadError(7)
                }

                override fun onSubscribe(d: Disposable) {
                    Log.d(logTag, "postFileUrl onSubscribe")
                }
            })
    }

    /**
     * 设置业务来源
     */
    fun setSourceType(sourceType: Int) {
        this.sourceType = sourceType
    }

    /**
     * 设置上传日志类型
     */
    fun setLogType(logType: Int) {
        this.logType = logType
    }

    /**
     * Deletes every file listed in logFolderPath on the IO pool; the Bluetooth folder is left
     * alone, while a zip that uploadLogFileList placed inside the business folder is removed with
     * the logs.
     */
    private fun scheduleDeleteLogs() {
        ThreadUtils.getIoPool().execute(Runnable {
            val logFileList: MutableList<File> = FileUtils.listFilesInDir(logFolderPath)
            for (file in logFileList) {
                FileUtils.delete(file)
            }
        })

    }

    /**
     * Replaces the shared callback and folder for this run. The combined count of both folders
     * picks the path: for example, one business log and no Bluetooth logs takes the single-file
     * path.
     */
    fun uploadLogs(businessLogFolderPath: String, bleLogFolderPath: String, uploadCallback: UploadCallback) {
        this.uploadCallback = uploadCallback
        this.logFolderPath = businessLogFolderPath

        Logger2.print("businessLogFolderPath:${businessLogFolderPath} ,bleLogFolderPath:${bleLogFolderPath}")
        val businessLogList = FileUtils.listFilesInDir(businessLogFolderPath)

        val bleLogFolderList = FileUtils.listFilesInDir(bleLogFolderPath)
        // Business logs come first in the combined list.
        val combinedLogs = businessLogList + bleLogFolderList
        if (combinedLogs.isEmpty()) {
            notifyUploadError(1)
        } else if (combinedLogs.size == 1) {
            Log.d(logTag, "只有一个日志文件")
            val path = combinedLogs[0].path
            val name = combinedLogs[0].name
            uploadSingleFile(path, name)
        } else {
            Log.d(logTag, "有多个日志文件")
            //  多个文件，压缩后上传
            uploadLogFileList(combinedLogs.toMutableList())
        }
    }

    /**
     * Encrypts each log into its own copy, zips the copies and uploads the archive; a file whose
     * encryption fails is left out and does not stop the run.
     */
    private fun uploadLogFileList(combinedLogs: MutableList<File>) {
        // 使用密文进行重新复写文件
        CoroutineUtils.runIo {
            val encryptFiles = mutableListOf<File>()
            combinedLogs.forEach { file ->
                val filePath = file.path
                val encryptedFilePath = encryptFile(filePath)
                // encryptFile signals failure by returning its input, so an unchanged path means
                // this file is skipped.
                if (encryptedFilePath != file.path) {
                    val filterNotNull = encryptedFilePath
                    encryptFiles.add(File(filterNotNull))
                } else {
                    Logger2.error(logTag, "Encryption failed for file: ${file.path}")
                }
            }

            // 如果没有加密成功的文件列表，则使用原始文件列表
            if (encryptFiles.isEmpty()) {
                // In that case the archive holds the unencrypted originals.
                encryptFiles.addAll(combinedLogs)
            }

            // 压缩文件
            val zipFilePath = "$logFolderPath${DeviceInfoHelper.obtain().androidID}_${dateFormat.format(System.currentTimeMillis())}.zip"
            Logger2.print("zipFilePath:$zipFilePath")
            try {
                ZipUtils.zip(encryptFiles, File(zipFilePath), true, object : ZipUtils.ZipListener {
                    override fun onZipFailed(e: Exception?) {
                        Log.e(this@LogUpdateUtils.logTag, "onZipFailed: ${e?.toString()}")
                        notifyUploadError(4)
                    }

                    override fun onZipSuccess() {
                        // 压缩完成
                        Log.d(this@LogUpdateUtils.logTag, "onZipSuccess")
                        // The archive's own name is passed on, so uploadToOss keeps the .zip
                        // extension and adds a timestamp.
                        uploadToOss(zipFilePath, File(zipFilePath).name)
                    }
                })

            } catch (e: IOException) {
                Log.e(logTag, "zipFileList failed: $e")
                // Only an IOException thrown by the zip call maps to code 5; failures reported
                // through the listener map to code 4.
                notifyUploadError(5)
            }
        }
    }

    /**
     * Encrypts one log into a copy named after the original and uploads that copy once the write
     * succeeds.
     */
    private fun uploadSingleFile(path: String, fileName: String) {
        // The cipher text goes to a copy, as encryptFile writes it: the logger keeps appending to
        // the live file, so only a copy holds the whole cipher text.
        val encryptPath = contextRef?.get()?.externalCacheDir?.absolutePath + File.separator + "encrypt_log" + File.separator + fileName
        val encryptCallback = object : WriteCallback {
            override fun onWriteSuccess() {
                Log.d(logTag, "使用密文复写成功，即将开始上传到后台服务器")
                uploadToOss(encryptPath, fileName)
            }

            override fun onWriteFailure() {
                notifyUploadError(2)
            }
        }
        try {
            val content = String(Files.readAllBytes(Paths.get(path)))
            // A null result throws on the !! below and is reported as code 3.
            val originContent = AesUtils.encrypt("AES_KEY_16_CHARS", content, "AES_KEY_16_CHARS")
            FileUtils.createOrExistsFile(encryptPath)
            // On success, the OSS upload starts from inside the callback on this same thread; a
            // failed truncate or write reports code 2.
            writeEncryptedFile(encryptPath, originContent!!, encryptCallback)
        } catch (e: Exception) {
            Logger2.error("uploadSingleFile error: ${e.message}")
            // Exceptions from reading, encryption and file creation all map to code 3.
            notifyUploadError(3)
        }
    }

}
