package com.iflytek.aiui.player.players

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.aiui.player.common.remote.BaseRemoteService
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * Client for the /kuwo endpoints under host. The public request methods go through whenActive
 * first, except unsignNopassOrRenewal, which calls getPayTypes2 directly.
 */
class KuwoMusicRemote(commonParams: String) : BaseRemoteService({ commonParams }) {

    private val mGson: Gson by lazy { Gson() }

    override var host: String = "https://music-api.example"

    //任意接口调用前，调用此接口判断设备是否被激活
    private var isActive = false

    // Activation starts at construction and only records isActive. A call made before it returns
    // sees isActive false and starts a second activation.
    init {
        active({}, { _, _ -> })
    }

    // Runs ok only once the device counts as activated, activating first if needed. An activation
    // failure goes to the caller's failed, and ok never runs.
    private fun whenActive(
        failed: (code: Int, message: String) -> Unit,
        ok: () -> Unit
    ) {
        if (isActive) {
            ok()
        } else {

            active({
                ok()
            }, { code, message ->
                failed(code, message)
            })
        }

    }

    //设备激活
    fun active(success: () -> Unit, failed: (code: Int, message: String) -> Unit) {
        val url = "$host/kuwo/active"
        val params = getCommonParams()
        invokePost(url, params, null, {
            isActive = true
            success()
        }, { code, message ->
            if (message.contains("该设备已被激活")) {
                isActive = true
                success()
            } else {
                isActive = false
                failed(code, message)
            }
        })
    }

    //用户登录
    fun login(
        mobile: String,
        code: String,
        tm: String,
        success: (data: Any?) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {
        whenActive(failed) {

            val url = "$host/kuwo/login"
            val params = getCommonParams()
            params["mobile"] = mobile
            params["code"] = code
            params["encryptionText"] = tm
            invokePost(url, params, null, success, failed)
        }
    }

    //用户登出
    fun logout(success: () -> Unit, failed: (code: Int, message: String) -> Unit) {

        whenActive(failed) {
            val url = "$host/kuwo/unbind"
            val params = getCommonParams()
            invokePost(url, params, null, { success() }, failed)
        }
    }


    //发送短信验证码
    fun sendSMS(
        mobile: String,
        success: (data: Any?) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {
        whenActive(failed) {
            val url = "$host/kuwo/msgCode"
            val params = getCommonParams()
            params["mobile"] = mobile
            invokePost(url, params, null, success, failed)
        }
    }

    //获取用户信息
    fun getUserInfo(success: (data: Any?) -> Unit, failed: (code: Int, message: String) -> Unit) {
        whenActive(failed) {
            val url = "$host/kuwo/user"
            val params = getCommonParams()
            invokePost(url, params, null, success, failed)
        }
    }

    // 获取推荐歌单
    // sort: new/最新 ,hot,热歌
    fun getRecommendedDailyPlaylist(
        sort: String,
        skip: Int = 0,
        size: Int = 10, success: (data: Any?) -> Unit, failed: (code: Int, message: String) -> Unit
    ) {
        whenActive(failed) {
            val url = "$host/kuwo/recommendedDailyPlaylist"
            val params = getCommonParams()
            params["sort"] = sort
            // Paging values are sent as decimal strings. For example, skip 0 and size 10 become
            // "0" and "10".
            params["skip"] = "$skip"
            params["size"] = "$size"
            invokePost(url, params, null, success, failed)
        }
    }

    // 获取推荐单曲
    fun getRecommendedDailySongs(
        success: (data: Any?) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {
        whenActive(failed) {
            val url = "$host/kuwo/recommendedDailyMusic"
            val params = getCommonParams()
            invokePost(url, params, null, success, failed)
        }

    }

    // 点赞歌单或取消点赞歌单
    // operation: FAVORITE  UN_FAVORITE
    fun editPlayListFavorite(
        id: Long,
        operation: String,
        success: () -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {

        whenActive(failed) {
            val url = "$host/kuwo/playList/favorite/$id"
            val params = getCommonParams()
            params["op"] = operation
            invokePost(url, params, null, { success() }) { code, message ->
                failed(code, message)
            }
        }

    }

    // 获取最近听过的歌单
    fun getFavoritePlayList(
        skip: Int,
        size: Int,
        success: (data: Any?) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {

        whenActive(failed) {
            val url = "$host/kuwo/favoritePlayLists"
            val params = getCommonParams()
            params["skip"] = skip.toString()
            params["size"] = size.toString()
            invokePost(url, params, null, success, failed)
        }
    }

    // 获取歌单歌曲列表
    fun getPlayListMusic(
        id: Long,
        skip: Int = 0,
        size: Int = 10,
        success: (data: Any?) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {
        whenActive(failed) {

            val url = "$host/kuwo/playList/music/$id"
            val params = getCommonParams()
            params["skip"] = "$skip"
            params["size"] = "$size"
            invokePost(url, params, null, success, failed)
        }
    }

    //歌曲收藏与取消收藏
    //operation : FAVORITE 收藏    UN_FAVORITE 取消收藏
    fun editMusicFavorite(
        pid: Long,
        ids: Array<Long>,
        operation: String,
        success: () -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {
        whenActive(failed) {

            val url = "$host/kuwo/playList/music/favorite/$pid"
            val params = getCommonParams()
            params["op"] = operation
            // joinToString uses its default ", " separator, so ids [1, 2, 3] are sent as "1, 2,
            // 3".
            params["musicIds"] = ids.joinToString()
            invokePost(url, params, null, { success() }, failed)
        }
    }

    //获取歌手分类的热门歌手和所有歌手
    //category : hot 热门  all 所有
    //prefix  ALL_SINGERS = 0;//全部 ,CHINESE_MALE_SINGER = 1  ;//华语男歌手,CHINESE_FEMALE_SINGER = 2;//华语女歌手,COMBINATION_OF_CHINESE = 3;//华语组合 ,JAPANESE_AND_KOREAN_MALE_SINGERS = 4;//日韩男歌手, JAPANESE_AND_KOREAN_FEMALE_SINGERS = 5;//日韩女歌手,JAPAN_AND_SOUTH_KOREA_COMBINATION = 6;//日韩组合,EUROPEAN_AND_AMERICAN_MALE_SINGER = 7;//欧美男歌手,EUROPEAN_AND_AMERICAN_FEMALE_SINGER = 8;//欧美女歌手,EUROPE_AND_THE_UNITED_STATES_COMBINED = 9;//欧美组合
    fun searchSingerByClassify(
        category: String,
        prefix: String,
        skip: Int = 0,
        size: Int = 10,
        success: (data: Any?) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {
        whenActive(failed) {

            val url = "$host/kuwo/singer/classify/$category"
            val params = getCommonParams()
            // prefix is sent under the name rankId. Its values are the singer constants "0" to "9"
            // in the companion object.
            params["rankId"] = prefix
            params["skip"] = "$skip"
            params["size"] = "$size"
            invokePost(url, params, null, success, failed)
        }
    }

    //关键字搜索歌手
    fun searchSingerByKeyWord(
        key: String,
        skip: Int = 0,
        size: Int = 10,
        success: (data: Any?) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {

        whenActive(failed) {
            val url = "$host/kuwo/searchSinger"
            val params = getCommonParams()
            params["key"] = key
            params["skip"] = "$skip"
            params["size"] = "$size"
            invokePost(url, params, null, success, failed)
        }
    }


    //获取歌手专辑
    //分页从零开始 sort排序 new最新/hot最热
    fun getSingerAlbums(
        singerId: Long,
        sort: String,
        skip: Int = 0,
        size: Int = 10,
        success: (data: Any?) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {

        whenActive(failed) {
            val url = "$host/kuwo/albums/$singerId"
            val params = getCommonParams()
            params["sort"] = sort
            params["skip"] = "$skip"
            params["size"] = "$size"
            invokePost(url, params, null, success, failed)
        }
    }

    //获取专辑中的歌曲
    fun getAlbumsSong(
        albumId: Long,
        skip: Int = 0,
        size: Int = 10,
        success: (data: Any?) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {


        whenActive(failed) {
            val url = "$host/kuwo/albumsSong"
            val params = getCommonParams()
            params["albumId"] = albumId.toString()
            params["skip"] = "$skip"
            params["size"] = "$size"
            invokePost(url, params, null, success, failed)
        }
    }

    fun getPlaylistSongs(
        playlistId: Long,
        skip: Int = 0,
        size: Int = 10,
        success: (data: Any?) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {
        whenActive(failed) {
            val url = "$host/kuwo/playlistDetail"
            val params = getCommonParams()
            params["playlistId"] = playlistId.toString()
            params["skip"] = "$skip"
            params["size"] = "$size"
            invokePost(url, params, null, success, failed)
        }
    }

    //获取酷我支持的开通能力和支付类型
    fun getPayAndProductType(
        payAndProductTypes: (PayAndProductType) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {
        whenActive(failed) {
            var payAndProductType = PayAndProductType()
            // 等待支付类型和开通类型两个请求都返回
            val latch = CountDownLatch(2)
            // If both requests fail, the failure that runs last decides the code and message that
            // are passed on.
            var errorCode: Int = 0
            var errorMessage = ""
            getPayTypes2({
                payAndProductType.payTypes = it
                latch.countDown()
            }, { code, message ->
                errorCode = code
                errorMessage = message
                latch.countDown()
            })

            getProductType({
                payAndProductType.productTypes = it
                latch.countDown()
            }, { code, message ->
                errorCode = code
                errorMessage = message
                latch.countDown()
            })

            latch.await(5, TimeUnit.SECONDS)

            // Failure is detected by a non-empty message, not by the code. A failure reported with
            // an empty message therefore reaches the success path.
            if (errorMessage.isNotEmpty()) {
                failed(errorCode, errorMessage)
            } else {
                payAndProductTypes(payAndProductType)
            }
        }
    }

    //酷我支付类型
    private fun getPayTypes2(
        success: (List<PayType>) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {

        val url = "$host/kuwo/payType"
        val params = getCommonParams()
        invokePost(url, params, null, {

            val type = object : TypeToken<KuWoRemoteResponse<PayType>>() {}.type
            val data = mGson.fromJson<KuWoRemoteResponse<PayType>>(it, type)
            // A response without payTypes is turned into failure code -1, so success always
            // receives a non-null list.
            if (data.payTypes == null) {
                failed(-1, "get payTypes is null")
            } else {
                success(data.payTypes!!)
            }
        }, failed, false)
    }

    //酷我开通类型
    private fun getProductType(
        success: (List<ProductType>) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {
        invokePost("$host/kuwo/productType", getCommonParams(), null, {
            val type = object : TypeToken<KuWoRemoteResponse<ProductType>>() {}.type
            val data = mGson.fromJson<KuWoRemoteResponse<ProductType>>(it, type)
            if (data.productTypes == null) {
                failed(-1, "get productTypes is null")
            } else {
                success(data.productTypes!!)
            }
        }, failed, false)
    }


    //查询是否签约代扣或签约
    fun queryIsNopassOrRenewal(
        kuwoToken: String,
        type: String,
        success: (IsNopassOrAutoPay) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {
        whenActive(failed) {

            // The status query is made once per pay type, in the order the server lists them.
            getPayTypes2({
                queryIsNopassOrRenewal(it, 0, kuwoToken, type, success, failed)
            }, failed)

        }


    }

    //查询是否签约代扣或签约，依次查询每种支付类型
    private fun queryIsNopassOrRenewal(
        payTypes: List<PayType>,
        index: Int,
        kuwoToken: String,
        type: String,
        success: (IsNopassOrAutoPay) -> Unit,
        failed: (code: Int, message: String) -> Unit,
        callBackPaytype: ((String) -> Unit)? = null
    ) {
        // The first pay type with a non-zero status ends the walk with that status and sign date.
        // An empty list, or a list where every type gives status 0, yields IsNopassOrAutoPay(0,
        // "").
        if (index >= payTypes.size) {
            success(IsNopassOrAutoPay(0, ""))
        } else {
            // A pay type with a null payType is still queried, using an empty string.
            val payType = payTypes[index].payType ?: ""

            invokePost(
                "$host/kuwo/isNopassOrRenewal",
                getCommonParams(),
                mapOf("kuwoToken" to kuwoToken, "type" to type, "payType" to payType),
                {
                    // A reply without a "data" object is handled like status 0, and the walk moves
                    // on to the next pay type.
                    val data = JSONObject(it).optJSONObject("data")
                    if (data != null) {
                        val status = data.optInt("status")
                        val signDate = data.optString("sign_date")
                        if (status == 0) {
                            queryIsNopassOrRenewal(payTypes, index + 1, kuwoToken, type, success, failed, callBackPaytype)
                        } else {
                            success(IsNopassOrAutoPay(status, signDate))
                            // callBackPaytype runs after success and receives the pay type that
                            // gave the non-zero status.
                            callBackPaytype?.invoke(payType)
                        }
                    } else {
                        queryIsNopassOrRenewal(payTypes, index + 1, kuwoToken, type, success, failed, callBackPaytype)
                    }
                },
                { code, message ->
                    if (index == payTypes.size - 1) {
                        failed(code, message)
                    } else {
                        queryIsNopassOrRenewal(payTypes, index + 1, kuwoToken, type, success, failed, callBackPaytype)
                    }
                }
            )
        }
    }


    //取消代扣或取消免密
    fun unsignNopassOrRenewal(
        kuwoToken: String,
        type: String, success: () -> Unit, failed: (code: Int, message: String) -> Unit
    ) {

        // Only the first pay type with a non-null payType is unsigned. The return ends the loop
        // after one request. If every payType is null, neither callback runs.
        getPayTypes2({
            val params = HashMap<String, String>()


            for (item in it) {
                ((item.payType))?.let { payType ->
                    params["kuwoToken"] = kuwoToken
                    params["type"] = type
                    params["payType"] = payType
                    val url = "$host/kuwo/unsignNopassOrRenewal"
                    invokePost(url, getCommonParams(), params, {
                        success()
                    }, failed)

                    return@getPayTypes2
                }
            }
        }, failed)
    }

    //取消代扣或取消免密
    private fun unsignNopassOrRenewal(
        payType: String, kuwoToken: String, type: String,
        success: () -> Unit, failed: (code: Int, message: String) -> Unit
    ) {
        val url = "$host/kuwo/unsignNopassOrRenewal"
        val params = HashMap<String, String>()
        params["kuwoToken"] = kuwoToken
        params["type"] = type
        params["payType"] = payType


        invokePost(url, getCommonParams(), params, {
            success()
        }, failed)
    }


    //创建订单并支付
    fun orderAndPay(
        kuwoToken: String,
        isAutoPay: Boolean,
        payType: String,
        productType: String,
        isWakeWord: Boolean = false, // true是唤醒新用户单独走的接口
        success: (data: Any?) -> Unit,
        failed: (code: Int, message: String) -> Unit
    ) {
        whenActive(failed) {
            val params = HashMap<String, String>()
            var url: String = ""
            // The trial endpoint always sends autoPay "1", whatever isAutoPay is, and sends no
            // "type" field.
            if (isWakeWord) {
                url = "$host/kuwo/orderAndPayTrial"
                params["kuwoToken"] = kuwoToken
                params["productType"] = productType
                params["payType"] = payType
                params["autoPay"] = "1"
            } else {
                // The regular order always sends type "1". autoPay follows isAutoPay.
                url = "$host/kuwo/orderAndPay"
                params["kuwoToken"] = kuwoToken
                params["type"] = "1"
                params["productType"] = productType
                params["payType"] = payType
                params["autoPay"] = if (isAutoPay) "1" else "0"
            }

            invokePost(url, getCommonParams(), params, {
                val type = object : TypeToken<KuWoRemoteResponse<Data>>() {}.type
                // success receives the parsed KuWoRemoteResponse<Data>, not the raw response
                // string.
                success(mGson.fromJson<KuWoRemoteResponse<Data>>(it, type))
            }, failed)

        }
    }


    //轮询：支付成功和开通成功
    // delay多久之后开始轮询，单位秒
    fun getPayResult(
        orderId: String,
        delay: Int,
        success: (data: Any?) -> Unit, failed: (code: Int, message: String) -> Unit
    ) {

        whenActive(failed) {

            val runnable = OrderStatusPoller(orderId, delay.toLong(), 1000, success, failed)

            // Only the latest poller is kept. Starting a second poll replaces the reference, so
            // cancelPolls can then remove only the newer one.
            statusPoller = runnable

            // delay is in seconds and postDelayed takes milliseconds. For example, a delay of 3
            // posts after 3000 ms.
            mHandler.postDelayed(runnable, runnable.delay * 1000)
        }

    }

    private var statusPoller: OrderStatusPoller? = null

    // This removes the tracked poller if it has not run yet. It does not cancel a request already
    // sent.
    fun cancelPolls() {
        statusPoller?.let {
            mHandler.removeCallbacks(it)
        }
    }

    override fun destroy() {
        super.destroy()
        // Any pending order-status poll is removed when the service is destroyed.
        cancelPolls()
    }

    // 每n第轮询的详情，禁止修改成局部变量，否成无法停止轮询
    inner class OrderStatusPoller(
        var orderId: String, // 订单id
        var delay: Long, // 延迟轮询时间 单位秒
        var period: Long,
        var success: (data: Any?) -> Unit,// 成功回调
        var failed: (code: Int, message: String) -> Unit
    ) : Runnable {

        override fun run() {
            // 调用请求
            val url = "$host/kuwo/orderStatus"

            invokePost(url, getCommonParams(), mapOf("orderId" to orderId), {
                val jo = JSONObject(it)
                val code = jo.optInt("code")
                // Both 200 and 401 go to success, so the caller has to read the code in the passed
                // JSON string. Any other code calls neither callback.
                if (code == 200) {//开通成功
                    success(it)
                } else if (code == 401) {//支付失败
                    success(it)
                }
            }, { code, message ->
                // 处理失败回调
                failed(code, message)
            }, false)
        }
    }

    //查询歌词
    fun getLyric(
        itemId: String,
        success: (data: Any?) -> Unit, failed: (code: Int, message: String) -> Unit
    ) {

        whenActive(failed) {
            val url = "$host/kuwo/lrc"
            val params = getCommonParams()
            params["sid"] = itemId

            invokePost(url, params, null, success, failed)
        }

    }


    //获取audioUrl
    fun getAudioUrl(
        itemId: String, format: String,
        success: (data: Any?) -> Unit, failed: (code: Int, message: String) -> Unit
    ) {
        whenActive(failed) {
            val url = "$host/kuwo/getUrl"
            val params = getCommonParams()
            params["sid"] = itemId
            params["type"] = format
            invokePost(url, params, null, success, failed)
        }

    }

    fun getAudioUrls(
        jsonArrayData: JSONArray,
        success: (data: Any?) -> Unit, failed: (code: Int, message: String) -> Unit
    ) {


        whenActive(failed) {
            val url = "$host/kuwo/listAuditionUrls"
            val params = getCommonParams()
            // The array is sent in its JSON text form, as a single "data" field.
            params["data"] = "$jsonArrayData"

            invokePost(url, params, null, {
                val jsonObject = JSONObject(it)
                // getJSONObject throws when the response has no "data" object. On success, the
                // caller receives that object as a string.
                val data = jsonObject.getJSONObject("data")
                success(data.toString())
            }, { _, _ -> })
        }
    }

    fun setDebugMode(isDebug: Boolean) {
        setDebug(isDebug)
    }


    companion object {
        const val AUTOPAY = "autoPay"

        /**
         * These are format values for getAudioUrl, sent as "type".
         */
        const val FORMAT_128KMP3 = "128kmp3"
        const val FORMAT_320KMP3 = "320kmp3"
        const val FORMAT_FLAC = "flac"
        const val FORMAT_AAC = "24kaac"

        const val NEW = "new"
        const val HOT = "hot"

        /**
         * These are operation values for editPlayListFavorite and editMusicFavorite, sent as "op".
         */
        const val FAVORITE = "FAVORITE"
        const val UN_FAVORITE = "UN_FAVORITE"

        const val ALL_SINGERS = "0"//全部
        const val CHINESE_MALE_SINGER = "1"//华语男歌手
        const val CHINESE_FEMALE_SINGER = "2"//华语女歌手
        const val COMBINATION_OF_CHINESE = "3"//华语组合
        const val JAPANESE_AND_KOREAN_MALE_SINGERS = "4"//日韩男歌手
        const val JAPANESE_AND_KOREAN_FEMALE_SINGERS = "5"//日韩女歌手
        const val JAPAN_AND_SOUTH_KOREA_COMBINATION = "6"//日韩组合
        const val EUROPEAN_AND_AMERICAN_MALE_SINGER = "7"//欧美男歌手
        const val EUROPEAN_AND_AMERICAN_FEMALE_SINGER = "8"//欧美女歌手
        const val EUROPE_AND_THE_UNITED_STATES_COMBINED = "9"//欧美组合

        const val NOPASS = "nopass"
    }
}
