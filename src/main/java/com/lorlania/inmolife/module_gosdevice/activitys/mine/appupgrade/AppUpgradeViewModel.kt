/*
 * Backs the app-upgrade screen with three flows. The first refreshes the token and then asks for a
 * new app version. The second asks the server whether logs may be uploaded and then uploads them
 * through LogUploader. The third copies the map app's .log files, through a Storage Access
 * Framework tree grant, into the same log folder the upload reads. Each step replaces the single
 * AppUpgradeMessage that observers see, so only the latest state is kept. copyBaiduMapLog can only
 * list the folder once a read grant exists, which hasBaiduMapDataPermission reports and
 * requestBaiduMapDataAccess asks for.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.internal.LinkedTreeMap
import com.lorlania.inmolife.module_base.network.base.BaseResBean
import com.lorlania.inmolife.module_base.network.request.AppUpgradeReqBean
import com.lorlania.inmolife.module_base.network.request.DeviceReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import com.lorlania.inmolife.module_gosdevice.utils.LogUploader
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import java.io.File

/**
 * One LiveData carries the upgrade check, the map-log copy and the log upload states; observers
 * tell them apart by actions.
 */
class AppUpgradeViewModel : ViewModel() {

    /**
     * Private, so only this class writes states; screens observe the read-only result.
     */
    private val mutableResult: MutableLiveData<AppUpgradeMessage> = MutableLiveData()
    val result: LiveData<AppUpgradeMessage> = mutableResult

    /**
     * 刷新token，检查版本更新
     * @param freshToken 刷新token的请求参数
     */
    fun refreshTokenAndCheckUpgrade(freshToken: RefreshTokenReqBean, appCheckUpgrade: AppUpgradeReqBean) {
        // Set with value, so this must be called on the main thread; LOADING is sent before the
        // refresh request starts.
        mutableResult.value = AppUpgradeMessage("", null, AppUpgradeActions.CHECK_APP_UPGRADE_LOADING)
        // Requests run on the io scheduler and deliver on the main thread, so these callbacks may
        // set value directly.
        CommonRetrofitService.getApiService(false).refreshToken(freshToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResBean<Any>?> {
                override fun onSubscribe(d: Disposable) {}

                override fun onComplete() {}

                override fun onError(e: Throwable) {
                    // On failures of this flow the message goes in data (possibly null) while
                    // errorMsg stays empty, the reverse of the log-upload failures.
                    mutableResult.value = AppUpgradeMessage("", e.message, AppUpgradeActions.CHECK_APP_UPGRADE_FAILED)
                }

                // The check runs only with the token of a successful refresh.
                override fun onNext(t: BaseResBean<Any>) {
                    if (t.code == "200") {
                        // The check uses the token returned by the refresh, not anything from
                        // freshToken.
                        checkAppUpgrade(t.token, appCheckUpgrade)
                    } else {
                        mutableResult.value = AppUpgradeMessage("", t.msg, AppUpgradeActions.CHECK_APP_UPGRADE_FAILED)
                    }
                }
            })
    }

    /**
     * 检查app是否进行更新,获取远程版本,强制更新,下载链接等信息; data is the server's untyped payload
     * (apkVersion, note, downloadUrl, forceUpdates).
     */
    private fun checkAppUpgrade(token: String, appCheckUpgrade: AppUpgradeReqBean) {
        // Either outcome here ends the LOADING state begun in refreshTokenAndCheckUpgrade.
        CommonRetrofitService.getApiService(false).checkAppUpgrade(token, appCheckUpgrade)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResBean<Any>?> {
                override fun onSubscribe(d: Disposable) {}

                override fun onComplete() {}

                override fun onError(e: Throwable) {
                    mutableResult.value = AppUpgradeMessage("", e.message, AppUpgradeActions.CHECK_APP_UPGRADE_FAILED)
                }

                override fun onNext(t: BaseResBean<Any>) {
                    if (t.code == "200") {
                        // Observers must cast data themselves; on FAILED it is a String or null
                        // instead.
                        mutableResult.value = AppUpgradeMessage("", t.data, AppUpgradeActions.CHECK_APP_UPGRADE_SUCCESS)
                    } else {
                        mutableResult.value = AppUpgradeMessage("", t.msg, AppUpgradeActions.CHECK_APP_UPGRADE_FAILED)
                    }
                }
            })
    }

    /**
     * 检查日志是否可以上传，并上传日志. Callers may run it off the main thread, so states are posted.
     */
    fun checkAndUploadLog(device: DeviceReqBean, context: Context) {
        // postValue may merge with a later post before the main thread runs, so an observer can
        // miss LOADING.
        mutableResult.postValue(AppUpgradeMessage("", null, AppUpgradeActions.UPLOAD_LOG_LOADING))
        // If checkLogUploadTimes returns null, the safe calls skip the request and no state
        // follows LOADING.
        CommonRetrofitService.getApiService(false).checkLogUploadTimes(device)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Observer<BaseResBean<Any>?> {
                override fun onSubscribe(d: Disposable) {}

                override fun onComplete() {}

                override fun onError(e: Throwable) {
                    // Here the exception message goes in errorMsg (empty when null) and data stays
                    // null.
                    mutableResult.postValue(AppUpgradeMessage(e.message ?: "", null, AppUpgradeActions.UPLOAD_LOG_FAILED))
                }

                override fun onNext(t: BaseResBean<Any>) {
                    // Both must hold: for example, code "200" with uploadStatus false still ends
                    // in UPLOAD_LOG_FAILED with the server's msg.
                    if (t.code == "200" && parseUploadStatus(t.data)) {
                        uploadLogs(context)
                    } else {
                        // Logged for every refusal, including a non-200 code.
                        Logger2.warn("达到最大上传次数后不再支持上传")
                        mutableResult.postValue(AppUpgradeMessage(t.msg, null, AppUpgradeActions.UPLOAD_LOG_FAILED))
                    }
                }
            })
    }

    /**
     * The app's logs (and map-app logs copied beside them) are read from the external files dir
     * plus "/release/log/".
     */
    private fun uploadLogs(context: Context) {
        val uploader = LogUploader.instance
        uploader.setContext(context)
        // The same folder copyBaiduMapLog writes into.
        uploader.setLogDir(logDir(context))
        uploader.setUploadMode(0)
        uploader.setLogType(0)
        uploader.startUpload(object : LogUploader.UploadListener {
            override fun onSuccess() {
                // postValue works from whatever thread LogUploader calls back on.
                mutableResult.postValue(AppUpgradeMessage("", null, AppUpgradeActions.UPLOAD_LOG_SUCCESS))
            }

            override fun onError(code: Int, message: String) {
                mutableResult.postValue(AppUpgradeMessage(message, null, AppUpgradeActions.UPLOAD_LOG_FAILED))
            }
        })
    }

    /**
     * Whether a persisted read grant for the map app's data folder is held.
     */
    fun hasBaiduMapDataPermission(activity: Activity): Boolean {
        // Only an exact match on the tree URI with read access counts; a grant on a parent or
        // sibling folder does not.
        return activity.contentResolver.persistedUriPermissions.any {
            it.uri == BAIDU_MAP_TREE && it.isReadPermission
        }
    }

    /**
     * Asks the user (system folder picker, opened at the map app's data folder) for access; the
     * answer comes to the activity's onActivityResult with request code 100001.
     */
    fun requestBaiduMapDataAccess(activity: Activity) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        // The user may still pick another folder; that grant won't match BAIDU_MAP_TREE, so
        // hasBaiduMapDataPermission stays false.
        intent.putExtra(
            DocumentsContract.EXTRA_INITIAL_URI,
            DocumentsContract.buildDocumentUriUsingTree(BAIDU_MAP_TREE, BAIDU_MAP_DOCUMENT)
        )
        // The persistable flag lets the returned grant be kept with takePersistableUriPermission,
        // which is what persistedUriPermissions lists.
        intent.addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        )
        activity.startActivityForResult(intent, 100001)
    }

    /**
     * Copies the map app's ".log" files from the granted folder into the app's log folder, so the
     * next upload carries them; runs on the calling thread and reports COPY_BAIDU_MAP_LOG_*.
     */
    fun copyBaiduMapLog(activity: Activity) {
        // Any exception during the walk gives FAILURE, and files already copied stay in the log
        // folder.
        val action = try {
            // If mkdirs fails, writing a file throws and the result is FAILURE.
            val target = File(logDir(activity)).apply { mkdirs() }
            // Finding no .log files still counts as SUCCESS, with a count of 0.
            val copied = copyLogDocuments(activity, BAIDU_MAP_DOCUMENT, target)
            Logger2.log("copyBaiduMapLog: $copied file(s)")
            AppUpgradeActions.COPY_BAIDU_MAP_LOG_SUCCESS
        } catch (e: Exception) {
            Logger2.error("copyBaiduMapLog error: ${e.message}")
            AppUpgradeActions.COPY_BAIDU_MAP_LOG_FAILURE
        }
        // Set with value, so the call must come from the main thread, which the copy then blocks.
        mutableResult.value = AppUpgradeMessage("", null, action)
    }

    /**
     * Recurses into subfolders and copies every matching file flat into target, returning the
     * total. Same-named files from different subfolders go to one target file, the later
     * overwriting the earlier, and both are counted.
     */
    private fun copyLogDocuments(context: Context, documentId: String, target: File): Int {
        var copied = 0
        // Child ids are resolved through BAIDU_MAP_TREE, so the walk stays inside the granted
        // tree.
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(BAIDU_MAP_TREE, documentId)
        val columns = arrayOf(
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_MIME_TYPE
        )
        // A null cursor becomes an exception, which copyBaiduMapLog reports as FAILURE.
        val cursor = context.contentResolver.query(children, columns, null, null, null)
            ?: throw IllegalStateException("no access to $children")
        cursor.use {
            while (it.moveToNext()) {
                // Indices follow the columns array: 0 id, 1 display name, 2 MIME type.
                val childId = it.getString(0)
                val name = it.getString(1)
                if (it.getString(2) == DocumentsContract.Document.MIME_TYPE_DIR) {
                    copied += copyLogDocuments(context, childId, target)
                } else if (name.endsWith(".log")) {
                    val uri = DocumentsContract.buildDocumentUriUsingTree(BAIDU_MAP_TREE, childId)
                    // A null stream skips the file without counting it.
                    context.contentResolver.openInputStream(uri)?.use { input ->
                        File(target, "baidumap_$name").outputStream().use { output -> input.copyTo(output) }
                        copied++
                    }
                }
            }
        }
        return copied
    }

    /**
     * Upload is allowed only when the data holds "uploadStatus" as true.
     */
    private fun parseUploadStatus(obj: Any?): Boolean {
        // Gson turns an untyped JSON object into a LinkedTreeMap and JSON true into Boolean true,
        // so a string "true" or any other shape gives false.
        return obj is LinkedTreeMap<*, *> && obj["uploadStatus"] == true
    }

    private fun logDir(context: Context): String =
        context.getExternalFilesDir(null)?.absolutePath + "/release/log/"

    companion object {
        /**
         * Document id of the map app's folder under Android/data on the primary external volume.
         */
        private const val BAIDU_MAP_DOCUMENT = "primary:Android/data/com.baidu.BaiduMap"
        /**
         * One tree URI serves the grant check, the picker's start point and the child queries.
         */
        private val BAIDU_MAP_TREE: Uri =
            DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", BAIDU_MAP_DOCUMENT)
    }
}
