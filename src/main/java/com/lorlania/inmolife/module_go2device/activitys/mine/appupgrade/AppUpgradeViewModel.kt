/*
 * Drives two flows for the mine screen and publishes each step as an AppUpgradeResult on one
 * LiveData, whose action tells observers which state was reached. The upgrade check refreshes the
 * token first and passes the new token into the version check. It emits LOADING, then SUCCESS with
 * the raw response data or FAILED. The log flow checks the server's upload allowance and only then
 * hands the log directories to the LogUpdateUtils singleton. The parse helpers and isNewerVersion
 * read a SUCCESS payload and decide whether the remote build is newer.
 */
package com.lorlania.inmolife.module_go2device.activitys.mine.appupgrade

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import logging.Logger2
import com.google.gson.internal.LinkedTreeMap
import com.lorlania.inmolife.module_base.network.base.BaseResBean
import com.lorlania.inmolife.module_base.network.request.AppUpgradeReqBean
import com.lorlania.inmolife.module_base.network.request.DeviceReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import com.lorlania.inmolife.module_go2device.utils.LogUpdateUtils
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import resources.StringRes
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import io.reactivex.schedulers.Schedulers

class AppUpgradeViewModel : ViewModel() {

    /**
     * Both flows write to this one holder, so an observer sees only the latest state from
     * whichever flow ran last.
     */
    private val mutableResult: MutableLiveData<AppUpgradeResult> = MutableLiveData()
    val result: LiveData<AppUpgradeResult> = mutableResult

    /**
     * 刷新token，检查版本更新
     * @param freshToken 刷新token的请求参数
     */
    fun refreshTokenAndCheckUpgrade(freshToken: RefreshTokenReqBean, appCheckUpgrade: AppUpgradeReqBean) {
        // setValue must run on the main thread, so this method has to be called from the main
        // thread; the LOADING state is delivered before the request starts.
        mutableResult.setValue(AppUpgradeResult("", null, AppUpgradeActions.CHECK_APP_UPGRADE_LOADING))
        CommonRetrofitService.getApiService(false).refreshToken(freshToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResBean<Any>?> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    // The exception message goes into data, which may be null; the message field
                    // stays empty.
                    mutableResult.setValue(AppUpgradeResult("", e.message, AppUpgradeActions.CHECK_APP_UPGRADE_FAILED))
                }

                override fun onNext(t: BaseResBean<Any>) {
                    // The response code is compared as the string "200", not as a number.
                    if(t.code == "200") {
                        // The token is chained into the version check only on success, so a failed
                        // refresh never reaches checkAppUpgrade2.
                        checkAppUpgrade2(t.token, appCheckUpgrade)
                    } else {
                        // In the check flow the server or exception message goes in data and
                        // message stays empty. The log-upload flow puts it in message instead.
                        mutableResult.setValue(AppUpgradeResult("", t.msg, AppUpgradeActions.CHECK_APP_UPGRADE_FAILED))
                    }
                }
            })
    }

    /**
     * 检查app是否进行更新,获取远程版本,强制更新,下载链接等信息
     * @param token 刷新token后得到的token
     */
    fun checkAppUpgrade2( token: String, appCheckUpgrade: AppUpgradeReqBean) {
        // Calling this directly with an existing token skips the LOADING state and emits only
        // SUCCESS or FAILED.
        CommonRetrofitService.getApiService(false).checkAppUpgrade(token, appCheckUpgrade)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResBean<Any>?> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    mutableResult.setValue(AppUpgradeResult("", e.message, AppUpgradeActions.CHECK_APP_UPGRADE_FAILED))
                }

                override fun onNext(t: BaseResBean<Any>) {
                    if(t.code == "200") {
                        // data is passed through untouched; parseForceUpdate, parseApkVersion,
                        // parseDownloadUrl and parseNote read their fields from it.
                        mutableResult.setValue(AppUpgradeResult("", t.data, AppUpgradeActions.CHECK_APP_UPGRADE_SUCCESS))
                    } else {
                        mutableResult.setValue(AppUpgradeResult("", t.msg, AppUpgradeActions.CHECK_APP_UPGRADE_FAILED))
                    }
                }
            })
    }

    /**
     * 检查logcat日志是否可以上传，并上传日志
     * @param device 设备请求参数
     * @param context 上下文
     */
    fun checkAndUploadLogs(device: DeviceReqBean, context: Context) {
        // postValue can be called from any thread, but values posted in quick succession may be
        // merged so that only the last one reaches observers.
        mutableResult.postValue(AppUpgradeResult("", null, AppUpgradeActions.UPLOAD_LOG_LOADING))
        // Called before and regardless of the server's allowance check below.
        BleDataManager.getInstance().sendUploadGlasLog()

        // With the safe calls, a null from checkLogUploadTimes means no request is made and
        // nothing is posted after LOADING.
        CommonRetrofitService.getApiService(false).checkLogUploadTimes(device)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Observer<BaseResBean<Any>?> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    mutableResult.postValue(AppUpgradeResult(e.message ?: "", null, AppUpgradeActions.UPLOAD_LOG_FAILED))
                }

                // A response code other than "200" posts UPLOAD_LOG_FAILED with the server
                // message.
                override fun onNext(t: BaseResBean<Any>) {
                    if(t.code == "200") {
                        // A missing uploadStatus field counts as false, so it follows the same
                        // path as a reached limit.
                        val canUpload = parseUploadStatus(t.data)
                        if(canUpload) {
                            uploadLogs(context)
                        } else {
                            Logger2.warn("达到最大上传次数后不再支持上传")
                            // The user-facing text comes from a string resource and goes into
                            // message, with data left null.
                            mutableResult.postValue(AppUpgradeResult(context.getString(StringRes.upload_log_limit_reached), null, AppUpgradeActions.UPLOAD_LOG_FAILED))
                        }
                    } else {
                        mutableResult.postValue(AppUpgradeResult(t.msg ?: "", null, AppUpgradeActions.UPLOAD_LOG_FAILED))
                    }
                }
            })
    }

    /**
     * logPath is the external files directory plus "/release/log/", and crashPath is the external
     * cache directory plus "/log". Both are passed to the shared LogUpdateUtils instance, which is
     * configured through its setters just before uploadLogs.
     */
    private fun uploadLogs(context: Context) {
        val logPath = StringBuilder().append(
            context.getExternalFilesDir(null)?.absolutePath
        ).append("/release/log/").toString()
        val crashPath = StringBuilder().append(
            context.externalCacheDir?.absolutePath
        ).append(File.separator).append("log").toString()
        // These setters change state on a singleton, so they must come before uploadLogs for that
        // call to see this context and these types.
        LogUpdateUtils.getInstance().setContext(context)
        LogUpdateUtils.getInstance().setLogType(0)
        LogUpdateUtils.getInstance().setSourceType(0)
        LogUpdateUtils.getInstance().uploadLogs(
            logPath, crashPath,
            object : LogUpdateUtils.UploadCallback {
                // LogUpdateUtils reports from the storage client's or a pool thread too, so the
                // result is posted to the main thread.
                override fun onError2(i: Int, errMsg: String) {
                    // Only errMsg is forwarded; the integer code i is dropped.
                    mutableResult.postValue(AppUpgradeResult(errMsg, null, AppUpgradeActions.UPLOAD_LOG_FAILED))
                }

                override fun onSuccess() {
                    mutableResult.postValue(AppUpgradeResult("", null, AppUpgradeActions.UPLOAD_LOG_SUCCESS))
                }
            })
    }

    /**
     * Scans the Gson map for the key "uploadStatus"; for example {"uploadStatus": true} gives
     * true. A null or non-map payload, or a missing key, gives false.
     */
    private fun parseUploadStatus(obj: Any?): Boolean {
        var data = false
        if(obj is LinkedTreeMap<*, *>) {
            val map = obj as MutableMap<*, *>?
            for(key in map!!.keys){
                if(key is String) {
                    if("uploadStatus" == key) {
                        data = map[key] as Boolean
                    }
                }
            }
        }
        return data
    }

    /**
     * Returns the "forceUpdates" value as a string, or "" when the payload is not a Gson map or
     * lacks the key.
     */
    fun parseForceUpdate(obj: Any?): String {
        var forceUpdate = ""
        if(obj is LinkedTreeMap<*, *>){
            val map = obj as MutableMap<*, *>?
            for(key in map!!.keys){
                if(key is String){
                    if("forceUpdates" == key) {
                        forceUpdate = map[key] as String
                    }
                }
            }
        }
        return forceUpdate
    }

    /**
     * Returns "apkVersion" the same way, with "" as the fallback. The result is suited as the
     * remoteVersion argument of isNewerVersion.
     */
    fun parseApkVersion(obj: Any?): String {
        var data: String = ""
        if(obj is LinkedTreeMap<*, *>) {
            val map = obj as MutableMap<*, *>?
            for(key in map!!.keys){
                if(key is String) {
                    if("apkVersion" == key) {
                        data = map[key] as String
                    }
                }
            }
        }
        return data
    }

    /**
     * Returns "downloadUrl", or "" when the payload is not a map or the key is absent.
     */
    fun parseDownloadUrl(obj: Any?): String {
        var data: String = ""
        if(obj is LinkedTreeMap<*, *>) {
            val map = obj as MutableMap<*, *>?
            for(key in map!!.keys){
                if(key is String) {
                    if("downloadUrl" == key) {
                        data = map[key] as String
                    }
                }
            }
        }
        return data
    }

    /**
     * Returns "note", or "" when the payload is not a map or the key is absent.
     */
    fun parseNote(obj: Any?): String {
        var data: String = ""
        if(obj is LinkedTreeMap<*, *>) {
            val map = obj as MutableMap<*, *>?
            for(key in map!!.keys){
                if(key is String) {
                    if("note" == key) {
                        data = map[key] as String
                    }
                }
            }
        }
        return data
    }

    /**
     * Compares the dot-separated segments as integers from left to right, a missing segment
     * counting as 0, so "1.2.10" is older than "1.3.0". Returns false when either side is empty.
     */
    fun isNewerVersion(remoteVersion: String, localVersion: String) : Boolean {
        Logger2.info("compareVersion,newVersion:${remoteVersion},localVersion:${localVersion}")
        var isNewVersion = false
        if(!TextUtils.isEmpty(remoteVersion) && !TextUtils.isEmpty(localVersion)) {
            var localVersionTmp = localVersion
            // Only the local version has a leading V or v removed, and every remaining segment on
            // both sides must parse as an Int.
            if(localVersion.startsWith("V") || localVersion.startsWith("v")) {
                localVersionTmp = localVersion.substring(1)
            }
            val newVersionParts = remoteVersion.split(".").map { it.toInt() }
            val localVersionParts = localVersionTmp.split(".").map { it.toInt() }
            // Runs to the longer list's length. For "1.2" against "1.2.0", the third step compares
            // 0 with 0 and no difference is found, so the result stays false.
            for (i in 0 until maxOf(newVersionParts.size, localVersionParts.size)) {
                val newVersionNum = newVersionParts.getOrElse(i) { 0 }
                val localVersionNum = localVersionParts.getOrElse(i) { 0 }
                if (newVersionNum != localVersionNum) {
                    // The first differing segment decides the result. For remote "1.3" and local
                    // "V1.2.3", step 0 compares 1 with 1, then step 1 finds 3 > 2 and returns
                    // true.
                    isNewVersion = newVersionNum > localVersionNum
                    break
                }
            }
        }
        return isNewVersion
    }
}
