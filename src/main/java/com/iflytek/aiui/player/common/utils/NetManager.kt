/*
 * Sends POST requests with Fuel and turns each JSON reply into a success or failure callback.
 * Every request carries the shared parameters, a timestamp and an MD5 token built from appId,
 * appKey and that timestamp. setCommonParams must run before post, because both the token and the
 * shared fields come from the pairs it parses. Each post also resets Fuel's global logging
 * interceptors and callback executor, so these settings are shared with every other Fuel request.
 */
package com.iflytek.aiui.player.common.utils

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.DefaultEnvironment
import com.github.kittinunf.fuel.core.createEnvironment
import com.github.kittinunf.fuel.core.interceptors.LogRequestInterceptor
import com.github.kittinunf.fuel.core.interceptors.LogResponseInterceptor
import com.github.kittinunf.result.Result
import java.security.MessageDigest
import org.json.JSONObject

class NetManager {
    private var isDebug = false
    private val commonParameters: MutableList<Pair<String, Any>> = ArrayList()
    private val commonParametersMap = HashMap<String, Any>()

    /**
     * Cleared by setCommonParams on a malformed or empty-valued entry and never set back, so after
     * that every post on this instance fails at once.
     */
    private var isValid = true
    private val threadCallbackExecutor = DefaultEnvironment().callbackExecutor
    /**
     * getPaParams picks between these two executors for each request, taking this one when
     * isRunMain is true.
     */
    private val mainCallbackExecutor = createEnvironment().callbackExecutor

    fun post(
        url: String,
        appendParams: List<Pair<String, Any?>>?,
        success: (Any?) -> Unit,
        failed: (Int, String) -> Unit,
        isRunMain: Boolean = true
    ) {
        if (isValid) {
            Fuel.post(
                url,
                getPaParams(commonParameters, appendParams, isRunMain)
            )
                .responseString { result ->
                    if (result is Result.Failure) {
                        // Transport and HTTP-level errors carry no server code, so -1 is reported.
                        failed(-1, result.error.message ?: "")
                    } else if (result is Result.Success) {
                        try {
                            val resultJSON = JSONObject(result.value)
                            // optInt returns 0 when "code" is absent, so such a body counts as a
                            // failure. Example: {"code":401,"msg":"bad"} gives failed(401, "bad").
                            if (resultJSON.optInt("code") == 200) { //code == 200代表成功
                                success(result.value)
                            } else if (resultJSON.has("msg")) {
                                failed(resultJSON.optInt("code"), resultJSON.optString("msg"))
                            } else if (resultJSON.has("desc")) {
                                failed(resultJSON.optInt("code"), resultJSON.optString("desc"))
                            } else {
                                failed(resultJSON.optInt("code"), "unknown error")
                            }
                        } catch (e: Exception) {
                            // A body that is not JSON makes the JSONObject constructor throw, and
                            // it ends up here with -1.
                            failed(-1, e.message ?: "")
                        }
                    }
                }
        } else {
            failed(-1, "Common request params has changed, now is invalid.")
        }
    }

    /**
     * 设置常用入参项，格式：appId=xxxxxx,appKey=yyyyyyyy
     * 支持添加多个常用入参：token的生成是基于这里设定的常用入参，没有上述常用入参时可能导致鉴权失败
     */
    fun setCommonParams(commonParams: String) {
        // Example: "appId=a1, appKey=k2" gives (appId,a1) and (appKey,k2) once blanks are removed.
        // Each call appends, so the list can hold duplicates while the map keeps the last value.
        val params = commonParams.split(",")
        for (p in params) {
            val pp = p.split("=")
            // Entries such as "a=b=c" or an empty string, which splits to one empty piece, fail
            // this check and disable posting.
            if (pp.size == 2) {
                val key = replaceBlank(pp[0])
                val value = replaceBlank(pp[1])
                commonParameters.add(key to value)
                commonParametersMap[key] = value
                if (value.isEmpty()) {
                    isValid = false
                }
            } else {
                isValid = false
            }
        }
    }

    /**
     * 设置是否为 Debug 模式，是则输出网络请求日志
     */
    fun setDebugMode(isDebug: Boolean) {
        this.isDebug = isDebug
    }

    private fun genParamsPair(timestamp: Long): MutableList<Pair<String, Any?>> {
        val params = ArrayList<Pair<String, Any?>>()
        params.addAll(commonParameters)
        params.add("token" to genToken(timestamp))
        params.add("timestamp" to timestamp)
        return params
    }

    private fun genToken(timestamp: Long): String {
        // A missing key concatenates as "null", so the token is still computed but differs from
        // one built with that key set.
        val tokenStr =
            ("" + commonParametersMap["appId"] + commonParametersMap["appKey"] + timestamp)
        val md5 = MessageDigest.getInstance("MD5")
        val digest: ByteArray = md5.digest(tokenStr.toByteArray())
        // %02x pads each byte to two lowercase hex digits, so the token is always 32 characters
        // long.
        return digest.joinToString("") { String.format("%02x", it) }
    }

    private fun getPaParams(
        commonParams: List<Pair<String, Any?>>,
        appendParams: List<Pair<String, Any?>>?,
        isRunMain: Boolean = true
    ): List<Pair<String, Any?>> {
        // A fresh timestamp for each request makes the token change on every call.
        val params = genParamsPair(System.currentTimeMillis())
        appendParams?.let { params.addAll(it) }
        if (isDebug) {
            // Removing before adding keeps repeated debug posts from stacking duplicate logging
            // interceptors.
            FuelManager.instance.removeRequestInterceptor(LogRequestInterceptor)
            FuelManager.instance.removeResponseInterceptor(LogResponseInterceptor)
            FuelManager.instance.addRequestInterceptor(LogRequestInterceptor)
            FuelManager.instance.addResponseInterceptor(LogResponseInterceptor)
        } else {
            FuelManager.instance.removeRequestInterceptor(LogRequestInterceptor)
            FuelManager.instance.removeResponseInterceptor(LogResponseInterceptor)
        }
        //回调是否执行在主线程
        if (!isRunMain) {
            FuelManager.instance.callbackExecutor = threadCallbackExecutor
        } else {
            FuelManager.instance.callbackExecutor = mainCallbackExecutor
        }
        return params
    }

}
