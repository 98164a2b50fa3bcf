/*
 * Starts the app's background pieces and sets up Logger2 file logging plus conditional log upload,
 * from one double-checked-locking singleton. initSdk runs the service start, crash reporting,
 * device-info reporting, the log-task request and broadcast registration in that order. The
 * log-task reply arrives on the main thread and feeds configureLogging, which applies fixed logger
 * settings and then, only for a nonzero task type with uploadCacheLog true, deletes the local log
 * directory and arms a one-shot timer (type 1) or a per-minute size check (type 2).
 */
package com.lorlania.inmolens.utils.helper

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmolens.BackupWorker
import com.lorlania.inmolens.ReceptionService
import com.lorlania.inmolife.module_base.network.request.LogTaskReqBean
import com.lorlania.inmolife.module_base.network.request.TaskBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import com.lorlania.inmolife.module_base.utils.DeviceNameUtils
import com.lorlania.inmolife.module_base.utils.context.AppProvider
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.LogUploader
import com.tencent.bugly.crashreport.CrashReport
import logging.Logger2
import app.analytics.AnalyticsManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class SDKInitializeHelper private constructor() {
    private val context: Context by lazy { AppProvider.appContext.applicationContext }

    /**
     * Created lazily by startScheduledUpload and never reset to null, so once shut down it is not
     * recreated.
     */
    private var scheduler: ScheduledExecutorService? = null
    /**
     * These three are written by startScheduledUpload on the caller's thread and read by
     * checkLogSize on the scheduler thread.
     */
    private var sizeLimitMb = 0
    private var uploadLimit = 0
    private var taskType = 0

    companion object {
        @Volatile
        private var instance: SDKInitializeHelper? = null

        @JvmStatic
        fun getSharedInstance(): SDKInitializeHelper {
            return instance ?: synchronized(this) {
                instance ?: SDKInitializeHelper().also { instance = it }
            }
        }
    }

    private fun deleteOldLogsTask() {
        // The same release/log directory that configureLogging gives Logger2 and checkLogSize
        // lists; the !! throws when getExternalFilesDir returns null, as Android does when shared
        // storage is unavailable.
        val path = context.getExternalFilesDir(null)!!.absolutePath + "/release/" + "log" + "/"
        FileUtils.delete(path)
    }

    private val logCleanupTask = Runnable {
        checkLogSize()
    }

    fun checkLogTask() {
        val bondedInfo = DeviceInfo.getCurrentDevice()
        val mAndroidId = DeviceUtils.getAndroidID()
        // A missing bonded device or remote gives empty serial and model strings instead of
        // aborting the request.
        val mSN = bondedInfo?.remote?.sn ?: ""
        val mPN = bondedInfo?.remote?.model ?: ""
        val mDeviceName = DeviceNameUtils.getDeviceMarketName(context)
        val mManufacturer = DeviceUtils.getManufacturer()
        val mBrand = DeviceUtils.getModel()
        val req = LogTaskReqBean("", mSN, mPN, mAndroidId, mDeviceName, mManufacturer, mBrand)
        Logger2.log("checkLogTask params:${GsonUtils.toJson(req)}")
        // The request runs on the IO scheduler and the reply is delivered on the main thread,
        // where configureLogging and any CountDownTimer it creates then run.
        CommonRetrofitService.getApiService(false).getTaskUpload(req)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TaskBean?> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(taskBean: TaskBean) {
                    // Only code "200" counts as success; any other code, or success with null
                    // data, calls configureLogging with all zeros, which applies the logger
                    // settings and stops at the taskType 0 check.
                    if (!TextUtils.isEmpty(taskBean.code) && taskBean.code == "200") {
                        val data = taskBean.data
                        if (data == null) {
                            //配置默认规则
                            configureLogging(0,0, 0, 0, false)
                            return
                        }
                        val uploadCacheLog = data.uploadCacheLog
                        val taskType = data.taskType ?: 0
                        val maxTime = data.maxTime ?: 0
                        val maxSize = data.maxSize ?: 0
                        // The reply's id travels on as upUid and ends up in
                        // LogUploader.setLogType.
                        val uploadLimit = data.id ?: 0
                        configureLogging(uploadLimit, taskType, maxTime, maxSize, uploadCacheLog ?: false)
                    } else {
                        //配置默认规则
                        configureLogging(0,0, 0, 0, false)
                    }
                }

                // Errors are swallowed, so a failed request never reaches configureLogging.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })

    }

    fun scheduleDeleteOldLogs() {
        Logger2.log("deleteOldLogs")
        ThreadUtils.getIoPool().execute {
            deleteOldLogsTask()
        }
    }

    /**
     * checkLogTask only starts an asynchronous request, so configureLogging runs after this
     * method, receiver registration included, has returned.
     */
    fun initSdk() {
        // 启动前台服务
        startReceptionService()
        // 初始化腾讯异常上报
        initCrashReport()
        // 上报设备信息
        reportDeviceInfo()
        // 检查日志
        checkLogTask()

        BroadcastReceiverHelper.getSharedInstance().register()
    }

    fun initCrashReport() {
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true)
    }

    fun reportDeviceInfo() {
        // Uses the module_go2device DeviceInfo, not the imported module_gosdevice one; nothing is
        // reported without bonded info or a remote.
        com.lorlania.inmolife.module_go2device.utils.DeviceInfo.getBondedInfo()?.let { deviceInfo ->
            deviceInfo.remote?.let {
                AnalyticsManager.getInstance().reportDeviceInfo(it.name, it.sn, it.address)

            }
        }
    }

    fun configureLogging(
        upUid: Int,
        taskType: Int,
        maxTime: Int,
        maxSize: Int,
        uploadCacheLog: Boolean
    ) {
        // Applied on every call, before and regardless of the task checks below.
        Logger2.getConfig()
            .setFloatViewEnabled(false)
        Logger2.getConfig()
            .setShowTime(true)
        Logger2.getConfig()
            .setShowThread(true)
        Logger2.getConfig()
            .setCrashSaveEnabled(true)
        Logger2.getConfig()
            .setMaxFileCount(10)
        Logger2.getConfig()
            .setFileExpireTime(300)
        Logger2.getConfig()
            .setContext(context)
        Logger2.getConfig()
            .setLogPath(context.getExternalFilesDir(null)!!.absolutePath + "/release/" + "log" + "/")
        Logger2.getConfig()
            .setLogLevel(1)
        Logger2.getConfig()
            .setDebugEnabled(false)

        Logger2.log("日志打印初始化")
        //仅当日志配置接口返回uploadCacheLog=true才上传日志和删除本地日志
        if (taskType == 0){
            return
        }
        if (!uploadCacheLog) {
            return
        }

        //执行删除本地日志任务
        scheduleDeleteOldLogs()

        //如果是按时间上传
        if (taskType == 1) {
                // The timer fires once after maxTime minutes, e.g. maxTime 5 gives 5*60*1000 =
                // 300000 ms; the per-second ticks are ignored.
                Logger2.log("时间类型任务")
                //执行maxTime分钟上传日志都任务
                object : CountDownTimer((maxTime.toLong() * 60 * 1000), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        // LogUploader is a shared instance, so context, directory, mode and type
                        // are set again right before each upload.
                        LogUploader.instance.setContext(context)
                        LogUploader.instance.setLogDir(context.getExternalFilesDir(null)!!.absolutePath + "/release/" + "log" + "/")
                        LogUploader.instance.setUploadMode(taskType)
                        LogUploader.instance.setLogType(upUid)
                        LogUploader.instance.startUpload(object : LogUploader.UploadListener {
                                override fun onSuccess() {
                                    Logger2.log("onLogUploadSuccess")
                                }

                                override fun onError(errorCode: Int, errMsg: String) {
                                    Logger2.log("onLogUploadFailure,err:$errorCode,errMsg:$errMsg")
                                }

                            })
                    }
                }.start()
            }

        //如果是按大小上传
        if (taskType == 2) {
            Logger2.log("大小类型任务")
            // maxSize is used as the MB limit, and upUid becomes startScheduledUpload's
            // uploadLimit.
            startScheduledUpload(maxSize, upUid, taskType)
        }
    }

    fun initializeForChannel() {
        Logger2.log("passionDomestic 渠道，正在初始化 SDK。。。")
        // 初始化 SDK
        initSdk()
    }


    fun shutdownScheduler() {
        // Stops further periodic runs; the field keeps the shut-down executor.
        scheduler?.shutdown()
    }

    fun startScheduledUpload(sizeLimit: Int, uploadLimit: Int, taskType: Int) {
        this.sizeLimitMb = sizeLimit
        this.uploadLimit = uploadLimit
        this.taskType = taskType

        // 检查并初始化 scheduler
        if (scheduler == null) {
            // The first check runs one minute after scheduling, then every minute; a later call
            // while the scheduler exists only updates the three fields.
            scheduler = ScheduledThreadPoolExecutor(1)
            if (!scheduler!!.isShutdown) {
                // 每分钟检查一次日志大小
                (scheduler as ScheduledThreadPoolExecutor).scheduleAtFixedRate(
                    logCleanupTask,
                    1,
                    1,
                    TimeUnit.MINUTES
                )
            }
        }
    }

    private fun checkLogSize() {
        val path = context.getExternalFilesDir(null)!!.absolutePath + "/release/" + "log" + "/"
        val files = FileUtils.listFilesInDir(path)
        // A missing or empty directory ends this run; the next comes a minute later.
        if (files.isNullOrEmpty()) return
        val file = files[0]
        // Only the first listed file is measured, and getSize returns a formatted string, so only
        // an MB size is compared: "12.5MB" with sizeLimitMb 10 parses to 12.5 and triggers the
        // upload.
        val logFileSize = FileUtils.getSize(file)
        Logger2.log("logFileSize:$logFileSize")
        // 判断日志文件大小是否达到上限
        if (logFileSize.contains("MB") && logFileSize.replace("MB", "")
                .toFloat() >= sizeLimitMb
        ) {
            // 第一步：关闭定时操作
            shutdownScheduler()
            // 第二步：执行上传日志
            LogUploader.instance.setContext(context)
            // The scheduler was shut down above, so this upload runs at most once per scheduler,
            // using the fields saved by startScheduledUpload.
            LogUploader.instance.setLogDir(path)
            LogUploader.instance.setUploadMode(taskType)
            LogUploader.instance.setLogType(uploadLimit)
            LogUploader.instance.startUpload(object : LogUploader.UploadListener {
                    override fun onSuccess() {
                        Logger2.log("onLogUploadSuccess")
                    }

                    override fun onError(errorCode: Int, errMsg: String) {
                        Logger2.log("onLogUploadFailure,err:$errorCode,errMsg:$errMsg")
                    }
                })
        }
    }

    fun startReceptionService() {
        if (!ReceptionService.isRunning) {
            Logger2.log("启动前台服务")
            val serviceIntent = Intent(context, ReceptionService::class.java)
            // Android 12 (API 31) 及以上版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Logger2.log("BackupWorker.class托管")
                // On API 31 and above a one-time BackupWorker request, tagged with its simple
                // class name, is enqueued instead of starting the service.
                val request = OneTimeWorkRequest.Builder(BackupWorker::class.java)
                    .addTag(BackupWorker::class.java.getSimpleName())
                    .build()
                WorkManager.getInstance(context).enqueue(request)
            } else {
                // 以前的版本
                Logger2.log("startForegroundService serviceIntent")
                // Below API 31 the service is started directly; startForegroundService requires it
                // to call startForeground shortly afterwards.
                context.startForegroundService(serviceIntent)
            }
        }
    }
}
