/*
 * Obtains a playable track link for a MetaItem from a music backend over HTTP POST. Every request
 * carries an MD5 token built from appId, appKey and a millisecond timestamp, plus the shared
 * commonParameters filled from the player during construction. retrieveURL chains three requests:
 * activation (skipped once isActive is set), a user-info query that decides VIP status, and the
 * track-link request, whose parameters come from getTrackLinkParams. Results and errors reach the
 * caller only through the success and failed callbacks, with -1 as the code for transport or parse
 * errors.
 */
package com.iflytek.aiui.player.common.default_

import android.text.TextUtils
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.interceptors.LogRequestInterceptor
import com.github.kittinunf.fuel.core.interceptors.LogResponseInterceptor
import com.iflytek.aiui.player.common.data.MetaItem
import com.iflytek.aiui.player.common.player.AbstractMediaPlayer
import http.HttpClient
import app.result.Result2
import org.json.JSONArray
import org.json.JSONObject
import java.security.MessageDigest

/**
 * abstractMediaPlayer supplies the credentials, SCENE, SN and the isDebug switch; genToken reads
 * appId and appKey on every call, but commonParameters copies its values only once, in init.
 */
open class DefaultMusicService(var abstractMediaPlayer: AbstractMediaPlayer) : MusicService {

    /**
     * Set true on a 200 reply or an already-activated message, set false on any other reply or a
     * transport failure; a reply that fails to parse leaves it unchanged.
     */
    private var isActive: Boolean = false

    //app_id, app_key, scene, serial_number, client_deviceid
    var commonParameters: MutableList<Pair<String, Any>> = mutableListOf()

    // The system property "glasses.music.baseUrl" (a server on this machine) replaces the host.
    open var host = System.getProperty("glasses.music.baseUrl") ?: "https://music.example"

    /**
     * Both lists are ordered so that the first entry is the fallback when the item's requested
     * format is not in the list for the user's tier.
     */
    private var vipFormats: ArrayList<String>
    private var notVipFormats: ArrayList<String>

    init {
        // Activation starts on construction, once the parameters are filled in, with no-op
        // callbacks, so only isActive records the outcome and judgeAndRequestIsActive retries later
        // if it failed.
        parseCommonParameter()
        active({}, { _, _ ->

        })
        vipFormats = arrayListOf("flac", "320kmp3", "128kmp3", "24kaac")
        notVipFormats = arrayListOf("128kmp3", "24kaac")
    }


    //激活
    private fun active(success: () -> Unit, failed: (Int, String) -> Unit) {
        val timestamp = System.currentTimeMillis()
        var parameters: MutableList<Pair<String, Any>> = mutableListOf()
        // The token and the timestamp field use the same millisecond value, since genToken hashes
        // that exact number.
        parameters.add("token" to genToken(timestamp))
        parameters.add("timestamp" to timestamp)
        parameters.addAll(commonParameters)
        if (abstractMediaPlayer.isDebug) {
            // FuelManager.instance is a process-wide singleton, so removing before adding keeps
            // each logging interceptor registered once, however many requests run.
            FuelManager.instance.removeRequestInterceptor(LogRequestInterceptor)
            FuelManager.instance.removeResponseInterceptor(LogResponseInterceptor)
            FuelManager.instance.addRequestInterceptor(LogRequestInterceptor)
            FuelManager.instance.addResponseInterceptor(LogResponseInterceptor)
        }

        HttpClient.post("$host/kuwo/active", parameters).onResult {
            when (it) {
                is Result2.Success -> {
                    try {
                        var jsonObject = JSONObject(it.getValue() as String)
                        // optInt yields 0 when code is missing or not numeric, so such replies
                        // fall into the else branch.
                        val code = jsonObject.optInt("code")
                        when (code) {
                            200 -> {
                                //激活成功
                                isActive = true
                                success()
                            }
                            else -> {
                                // 已经激活过了,也去调用音乐接口
                                val msg: String
                                if (jsonObject.has("msg")) {
                                    msg = jsonObject.optString("msg")
                                } else if (jsonObject.has("desc")) {
                                    msg = jsonObject.optString("desc")
                                } else {
                                    msg = "unknown error"
                                }

                                // The already-activated message counts as success, so a device
                                // activated earlier can still fetch music.
                                if (msg.contains("该设备已被激活", false)) {
                                    isActive = true
                                    success()
                                } else {
                                    isActive = false
                                    // 激活错误
                                    failed(code, msg)
                                }
                            }
                        }
                    } catch (exception: Exception) {
                        // This catches exceptions from parsing and also from success() itself, so
                        // an error thrown later in the chain is reported here as code -1.
                        failed(-1, exception.message ?: "")
                    }
                }
                is Result2.Failure -> {
                    isActive = false
                    failed(-1, it.error.message.toString())
                }
            }
        }
    }


    /**
     * 获取  播放连接必要的参数
     *
     * @param item item
     */
    internal
    fun getTrackLinkParams(
        item: MetaItem,
        isVip: Boolean,
        tempParmeter: MutableList<Pair<String, Any>>
    ) {
        // Missing ids become empty strings and are still sent.
        val itemId: String = item.info.optString("itemid", "")
        val albumId: String = item.info.optString("albumid", "")

        val timestamp = System.currentTimeMillis()
        var service = item.service
        // For example, a SCENE of "main" and an empty service give the condition "main-musicPro".
        if (service.isEmpty()) {
            service = "musicPro"
        }
        tempParmeter.add("token" to genToken(timestamp))
        tempParmeter.add("timestamp" to timestamp)
        tempParmeter.add(
            "append" to "{\"condition\":\"${abstractMediaPlayer.SCENE}-$service\"}"
        )
        tempParmeter.add("itemid" to itemId)
        tempParmeter.add("albumid" to albumId)
        // The caller's list is only appended to, never cleared, so it must start empty to avoid
        // duplicate keys.
        tempParmeter.addAll(commonParameters)

        // When the item has no default format, no format key is sent at all.
        if (!TextUtils.isEmpty(item.defaultMusicFormat)) {
            val formats: List<String>
            if (isVip) {
                formats = vipFormats
            } else {
                formats = notVipFormats
            }
            // For a requested "flac", a VIP user gets "flac", while a non-VIP user gets "128kmp3",
            // the first entry of notVipFormats.
            if (formats.contains(item.defaultMusicFormat)) {
                tempParmeter.add("format" to item.defaultMusicFormat)
            } else {
                tempParmeter.add("format" to formats.first())
            }
        }
    }

    /**
     * Each response leads to exactly one callback, and every error path reports false rather than
     * failing, so track retrieval continues with non-VIP formats.
     */
    internal fun isVIP(isVip: (Boolean) -> Unit) {


        val timestamp = System.currentTimeMillis()
        var parameters: MutableList<Pair<String, Any>> = mutableListOf()
        parameters.add("token" to genToken(timestamp))
        parameters.add("timestamp" to timestamp)
        parameters.addAll(commonParameters)


        if (abstractMediaPlayer.isDebug) {
            FuelManager.instance.removeRequestInterceptor(LogRequestInterceptor)
            FuelManager.instance.removeResponseInterceptor(LogResponseInterceptor)
            FuelManager.instance.addRequestInterceptor(LogRequestInterceptor)
            FuelManager.instance.addResponseInterceptor(LogResponseInterceptor)
        }

        HttpClient.post("${host}/kuwo/userInfo", parameters).onResult {
            when (it) {
                is Result2.Success -> {


                    val json = try {
                        JSONObject(it.getValue() as String)
                    } catch (exception: Exception) {
                        isVip(false)
                        return@onResult
                    }
                    val code = json.optInt("code")
                    if (code == 200) {
                        // A reply without the account counts as not VIP.
                        val jsonObject = json.optJSONObject("account")
                        // The flag is read from the nested path account.account_data.is_vip.
                        val jsonObject1 = jsonObject?.optJSONObject("account_data")
                        isVip(jsonObject1?.optBoolean("is_vip", false) ?: false)
                    } else {
                        //err
                        isVip(false)
                    }
                }
                is Result2.Failure -> {
                    isVip(false)
                }
            }
        }
    }

    private
    /**
     * Runs block at once when active; otherwise it activates first and runs block only on success.
     * Calls made before activation completes each start their own activation.
     */
    fun judgeAndRequestIsActive(
        failed: (Int, String) -> Unit,
        block: () -> Unit
    ) {
        if (isActive) {
            block()
        } else {
            active({
                block()
            }, { t: Int, u: String ->
                failed(t, u)
            })
        }
    }

    private
    fun parseCommonParameter() {
        // Clearing first lets a repeated call replace the entries instead of duplicating them.
        commonParameters.clear()
        commonParameters.add("appId" to abstractMediaPlayer.appId)
        commonParameters.add("appKey" to abstractMediaPlayer.appKey)
        commonParameters.add("scene" to abstractMediaPlayer.SCENE)
        // The same SN is sent under both keys.
        commonParameters.add("serialNumber" to abstractMediaPlayer.SN)
        commonParameters.add("clientDeviceId" to abstractMediaPlayer.SN)
    }


    //app_id, app_key , timestamp

    fun genToken(timestamp: Long): String {
        // The timestamp is appended as decimal digits after appId and appKey before hashing.
        val digest = MessageDigest.getInstance("MD5")
        val hash =
            digest.digest((abstractMediaPlayer.appId + abstractMediaPlayer.appKey + timestamp).toByteArray())

        // "%02x" formats each byte as two unsigned lowercase hex digits (-1 gives "ff", 10 gives
        // "0a"), so the 16-byte digest becomes 32 characters.
        return hash.joinToString(
            "",
            transform = { byte -> String.format("%02x", byte) })
    }


    /**
     * Each call makes up to three requests in sequence, and success receives only the first
     * element of the reply's data array.
     */
    override fun retrieveURL(
        item: MetaItem,
        success: (JSONObject) -> Unit,
        failed: (Int, String) -> Unit
    ) {
        judgeAndRequestIsActive(failed) {
            // VIP status is fetched again on every retrieval; it is not cached.
            isVIP { isVip: Boolean ->
                val tempParmeter: MutableList<Pair<String, Any>> = mutableListOf()
                if (abstractMediaPlayer.isDebug) {
                    FuelManager.instance.removeRequestInterceptor(LogRequestInterceptor)
                    FuelManager.instance.removeResponseInterceptor(LogResponseInterceptor)
                    FuelManager.instance.addRequestInterceptor(LogRequestInterceptor)
                    FuelManager.instance.addResponseInterceptor(LogResponseInterceptor)
                }
                getTrackLinkParams(item, isVip, tempParmeter)
                HttpClient.post("${host}/kuwo/tranklink", tempParmeter).onResult {
                    when (it) {
                        is Result2.Success -> {
                            var json = try {
                                JSONObject(it.getValue() as String)
                            } catch (exception: Exception) {
                                failed(-1, exception.message ?: "")
                                return@onResult
                            }

                            // A missing code defaults to 0 and is passed to failed together with
                            // an empty or absent msg.
                            val resultCode = json.optInt("code", 0)
                            if (resultCode == 200) {
                                //获取成功
                                val dataList: JSONArray? = json.optJSONArray("data")
                                if (dataList != null && dataList.length() != 0) {
                                    // Any further entries in data are ignored.
                                    success(dataList.optJSONObject(0))
                                } else {
                                    // A missing data array and an empty one are both reported as
                                    // code -1.
                                    failed(-1, "empty result")
                                }
                            } else {
                                //获取失败
                                failed(resultCode, json.optString("msg"))
                            }
                        }
                        is Result2.Failure -> {
                            failed(-1, it.error.message.toString())
                        }
                    }
                }
            }
        }
    }

}
