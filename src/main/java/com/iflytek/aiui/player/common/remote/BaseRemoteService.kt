/*
 * Runs HTTP calls to a content service over Fuel and turns JSON replies into success or failure
 * callbacks. Each call first checks that commonParams is valid, then sends the common parameters
 * followed by any appended pairs. invoke posts its callbacks to mHandler on the main looper.
 * invokeGet and invokePost instead set the shared FuelManager callback executor in getPaParams,
 * and that choice also affects later requests. Replies are read by rc for GET calls and by a
 * numeric code for POST, and any parse error becomes code -1.
 */
package com.iflytek.aiui.player.common.remote

import android.os.Handler
import android.os.Looper
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.DefaultEnvironment
import com.github.kittinunf.fuel.core.createEnvironment
import com.github.kittinunf.fuel.core.interceptors.LogRequestInterceptor
import com.github.kittinunf.fuel.core.interceptors.LogResponseInterceptor
import com.iflytek.aiui.player.common.data.CommonRequestParams
import com.iflytek.aiui.player.common.data.RemoteResponse
import org.json.JSONArray
import org.json.JSONObject
import com.github.kittinunf.result.Result
import java.util.concurrent.Executor
import com.github.kittinunf.fuel.Fuel

abstract class BaseRemoteService(var commonParams: CommonRequestParams): RemoteService {

    /**
     * This is the base URL for queryUserInfo; subclasses may override it.
     */
    open var host: String = "http://content.example"

    /**
     * 是否开启 debug log
     */
    open var isDebug: Boolean = false

    /**
     * This handler is bound to the main looper; failedCallBack and successCallBack post to it when
     * isRunMain is true.
     */
    var mHandler = Handler(Looper.getMainLooper())

    private val threadCallbackExecutor: Executor = DefaultEnvironment().callbackExecutor

    private val mainCallbackExecutor: Executor = createEnvironment().callbackExecutor

    /**
     * When isRunMain is false, the callback runs on whichever thread Fuel delivers the response
     * on.
     */
    private fun failedCallBack(failed: (errorCode: Int, msg: String) -> Unit, errorCode: Int, msg: String, isRunMain: Boolean) {
        if (isRunMain) {
            mHandler.post {
                failed(errorCode, msg)
            }
        } else {
            failed(errorCode, msg)
        }
    }

    /**
     * Parsing happens before the post, so a NumberFormatException is thrown here inside invoke's
     * try and the success callback is never posted. The parsed value is carried out through the
     * capturing lambda.
     */
    private fun successCallBack(success: (data: RemoteResponse?) -> Unit, userInfo: JSONArray, ret: JSONObject, isRunMain: Boolean) {
        if (isRunMain) {
            var data: RemoteResponse? = null
            parseSuccessData({ data = it }, userInfo, ret)
            mHandler.post {
                success(data)
            }
        } else {
            parseSuccessData(success, userInfo, ret)
        }
    }

    /**
     * Throws NumberFormatException if total, offset or limit is absent or not numeric. This
     * happens inside invoke's try and is reported as -1.
     */
    private fun parseSuccessData(success: (data: RemoteResponse?) -> Unit, userInfo: JSONArray, ret: JSONObject) {
        // The response is built from the current time, the non-empty result array, and the
        // top-level total, sid, offset and limit values of the reply.
        success(
                RemoteResponse(
                        System.currentTimeMillis(),
                        userInfo,
                        Integer.parseInt(ret.optString("total")),
                        ret.optString("sid"),
                        Integer.parseInt(ret.optString("offset")),
                        Integer.parseInt(ret.optString("limit"))))
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    open fun invoke(path: String, commonParams: CommonRequestParams, appendParams: List<Pair<String, Any?>>?, success: (data: RemoteResponse?) -> Unit, failed: (errorCode: Int, msg: String) -> Unit, isRunMain: Boolean = true) {
        // An invalid parameter set never reaches the network and fails with code -1.
        if (commonParams.isValid()) {
            // The common pairs come first, stamped with the current time, and appended pairs
            // follow. A duplicate key is kept as a second pair, not replaced.
            val paParams: MutableList<Pair<String, Any?>> = commonParams.genParamsPair(System.currentTimeMillis()).toMutableList()
            appendParams?.let {
                paParams.addAll(appendParams)
            }
            // Removing before adding keeps a single copy of each log interceptor on the shared
            // FuelManager instance across repeated debug calls.
            if (isDebug) {
                FuelManager.apply {
                    instance.removeRequestInterceptor(LogRequestInterceptor)
                    instance.removeResponseInterceptor(LogResponseInterceptor)
                    instance.addRequestInterceptor(LogRequestInterceptor)
                    instance.addResponseInterceptor(LogResponseInterceptor)
                }
            }
            // invoke does not set the callback executor, so this block runs on whatever executor
            // an earlier getPaParams call left on FuelManager.instance.
            Fuel.get(path, paParams).responseString { result ->
                when (result) {
                    is Result.Success -> {
                        try {
                            val json = JSONObject(result.value)
                            val rcCode = json.optString("rc")
                            val sid = json.optString("sid")
                            // For rc "0", a reply with a non-empty result array succeeds, and an
                            // empty or missing one fails with code 0. For rc "5", the code comes
                            // from msg, so msg "1002" gives failed(1002, …). Any other rc is
                            // parsed as the code, and a non-numeric rc such as "" throws and is
                            // reported as -1.
                            when (rcCode) {
                                "0" -> {
                                    //成功 0
                                    val userInfo = json.optJSONArray("result")
                                    if (userInfo != null && userInfo.length() > 0) {
                                        successCallBack(success, userInfo, json, isRunMain)
                                    } else {
                                        failedCallBack(failed, Integer.parseInt(rcCode), "Result is null or empty, sid is $sid.", isRunMain)
                                    }
                                }
                                "5" -> {
                                    val natCode = Integer.parseInt(json.optString("msg"))
                                    failedCallBack(failed, natCode, "KuGou native error code is $natCode, sid is $sid", isRunMain)
                                }
                                else -> {
                                    failedCallBack(failed, Integer.parseInt(rcCode), json.optString("msg") + "sid is $sid", isRunMain)
                                }
                            }
                        } catch (e: Exception) {
                            // JSON syntax errors and every Integer.parseInt failure above end up
                            // here as code -1.
                            failedCallBack(failed, -1, "There is a problem when parsing json data.", isRunMain)
                        }
                    }
                    is Result.Failure -> {
                        val message = result.error.message
                        // A transport or HTTP failure is reported as -1, with an empty message if
                        // Fuel gives none.
                        failedCallBack(failed, -1, message ?: "", isRunMain)
                    }
                }
            }
        } else {
            failedCallBack(failed, -1, "Common request params has changed, now is invalid.", isRunMain)
        }
    }

    /**
     * Builds the same parameter list as invoke and also switches
     * FuelManager.instance.callbackExecutor. The callers call success and failed directly, so the
     * thread they run on depends on this setting.
     */
    private fun getPaParams(commonParams: CommonRequestParams, appendParams: List<Pair<String, Any?>>?, isRunMain: Boolean = true): MutableList<Pair<String, Any?>> {
        val paParams: MutableList<Pair<String, Any?>> = commonParams.genParamsPair(System.currentTimeMillis()).toMutableList()
        appendParams?.let {
            paParams.addAll(appendParams)
        }
        if (isDebug) {
            FuelManager.apply {
                instance.removeRequestInterceptor(LogRequestInterceptor)
                instance.removeResponseInterceptor(LogResponseInterceptor)
                instance.addRequestInterceptor(LogRequestInterceptor)
                instance.addResponseInterceptor(LogResponseInterceptor)
            }
        }

        if (!isRunMain) {
            FuelManager.instance.callbackExecutor = threadCallbackExecutor
        } else {
            FuelManager.instance.callbackExecutor = mainCallbackExecutor
        }
        return paParams
    }

    open fun invokeGet(path: String, commonParams: CommonRequestParams, appendParams: List<Pair<String, Any?>>?, success: (data: String) -> Unit, failed: (code: Int, msg: String) -> Unit, isRunMain: Boolean = true) {
        if (commonParams.isValid()) {
            val paParams = getPaParams(commonParams, appendParams, isRunMain)
            Fuel.get(path, paParams).responseString { result ->
                when (result) {
                    is Result.Success -> {
                        try {
                            val json = JSONObject(result.value)
                            val rc = json.optString("rc")
                            // Only the first element of a non-empty result array is passed on, as
                            // a JSON string; any further elements are dropped.
                            if (rc == "0") {
                                // 正确处理逻辑  code 0
                                val data = json.optJSONArray("result")
                                if (data != null && data.length() != 0) {
                                    success(data.optJSONObject(0).toString())
                                } else {
                                    failed(-1, "empty result");
                                }
                            } else {
                                // A non-numeric rc makes parseInt throw, which the catch below
                                // turns into -1 with the exception message.
                                failed(Integer.parseInt(rc), json.optString("msg"))
                            }
                        } catch (e: Exception) {
                            failed(-1, e.message ?: "")
                        }
                    }
                    is Result.Failure -> {
                        failed(-1, result.error.message ?: "")
                    }
                }
            }
        } else {
            failed(-1, "Common request params has changed, now is invalid.")
        }
    }

    open fun invokePost(path: String, commonParams: CommonRequestParams, appendParams: List<Pair<String, Any?>>?, success: (data: String) -> Unit, failed: (code: Int, msg: String) -> Unit, isRunMain: Boolean = true) {
        if (commonParams.isValid()) {
            val paParams = getPaParams(commonParams, appendParams, isRunMain)
            Fuel.post(path, paParams).responseString { result ->
                when (result) {
                    is Result.Success -> {
                        try {
                            val json = JSONObject(result.value)
                            // A missing or non-numeric code reads as 0 and is treated as a
                            // failure. Code 200 passes on the whole raw body, not an extracted
                            // field.
                            val code = json.optInt("code")
                            if (code == 200) {
                                success(result.value)
                            } else if (json.has("msg")) {
                                failed(code, json.optString("msg"))
                            } else if (json.has("desc")) {
                                failed(code, json.optString("desc"))
                            } else {
                                failed(code, "unknown error")
                            }
                        } catch (e: Exception) {
                            failed(-1, e.message ?: "")
                        }
                    }
                    is Result.Failure -> {
                        failed(-1, result.error.message ?: "")
                    }
                }
            }
        } else {
            failed(-1, "Common request params has changed, now is invalid.")
        }
    }

    /**
     * The same with the appended parameters given as a map.
     */
    fun invokePost(path: String, commonParams: CommonRequestParams, appendParams: Map<String, Any?>, success: (data: String) -> Unit, failed: (code: Int, msg: String) -> Unit, isRunMain: Boolean = true) =
        invokePost(path, commonParams, appendParams.toList(), success, failed, isRunMain)

    open fun destroy() {
        // Handler.post queues runnables as messages with what 0, so this drops callbacks that
        // failedCallBack and successCallBack have posted but not yet run.
        mHandler.removeMessages(0)
    }

    /**
     * This sends a GET to host plus the userinfo path with only the common parameters, and its
     * callbacks are posted to the main thread by default.
     */
    override fun queryUserInfo(success: (data: RemoteResponse?) -> Unit, failed: (errorCode: Int, msg: String) -> Unit) {
        invoke("$host/music/userinfo", commonParams, null, success, failed)
    }


}
