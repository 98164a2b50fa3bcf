/*
 * Sends POST requests through invokePost to the /kuwo endpoints and turns each JSON reply into a
 * call of success or failed. Two request generations live side by side. The nested tasks post to
 * mHost with commonParams. The inner requests and public methods post to host, each with a new
 * RequestParams built from the constructor string. Most public methods first go through
 * whenActive, which runs the device activation request until it succeeds and records that in
 * isActive; the constructor already starts one activation. Pay flows chain requests: checkPayType
 * probes the fetched pay types one after another, and an OrderStatusPoller posted on mHandler
 * polls the order status until it ends or cancelPolls or destroy removes it.
 */
package com.iflytek.aiui.player.players

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.aiui.player.common.data.CommonRequestParams
import com.iflytek.aiui.player.common.remote.BaseRemoteService
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * Client for the /kuwo endpoints under host, signed with the parameters given here (appId, appKey,
 * serialNumber ...). The public request methods go through whenActive first, except
 * unsignNopassOrRenewal, which calls getPayTypes2 directly. The nested tasks and the request
 * helpers beside this class use the older generation of the API, signed with commonParams (kw).
 */
class KuwoMusicRemote(private val params: String) : BaseRemoteService(KwParams(params)) {

    /**
     * Created on first use and shared by every parser here; the nested tasks reach it through
     * their remote reference.
     */
    internal val mGson: Gson by lazy { Gson() }

    // The system property "glasses.music.baseUrl" (a server on this machine) replaces the host.
    override var host: String = System.getProperty("glasses.music.baseUrl") ?: "https://music-api.example"

    /**
     * Only the nested tasks read this; the inner requests and public methods build their URLs from
     * host instead.
     */
    private val mHost: String by lazy {
        // Debug builds talk to the staging host, and release builds talk to the production host.
        // The system property "glasses.music.baseUrl" (a server on this machine) replaces both.
        System.getProperty("glasses.music.baseUrl") ?: if (BuildConfig.DEBUG) {
            "http://staging.example"
        } else {
            "https://prod.example"
        }

    }

    /**
     * The common parameters of the older API generation (the nested tasks and the request helpers
     * beside this class, through commonParams): the kw token, its idx and the app token.
     */
    class KwParams(commonParams: String) : CommonRequestParams(commonParams) {
        /**
         * Cached kw token, reused across requests until it nears its expiry.
         */
        private var mToken: String? = null
        /**
         * Expiry of mToken from MapAndKwParams.getKwTokenExpired; it is compared against
         * System.currentTimeMillis, so it is used as epoch milliseconds.
         */
        private var mTokenExpired: Long = 0
        /**
         * 24 hours in milliseconds: 24 * 3600 * 1000 = 86,400,000.
         */
        private val mTokenExpiredThreshold = 24 * 3600 * 1000

        /**
         * Always valid, unlike RequestParams, which needs both appId and appKey.
         */
        override fun isValid() = true

        /**
         * Returns the kw, idx and token pairs, refreshing the cached token first when needed.
         */
        override fun genParamsPair(timestamp: Long): List<Pair<String, Any>> {
            var keyToken: String
            // The cached token is reused only while more than 24 hours of it remain. For example,
            // a token that expires in 30 hours is reused and one that expires in 20 hours is
            // replaced. A null cache always fetches a new token.
            if (mToken != null && System.currentTimeMillis() + mTokenExpiredThreshold < mTokenExpired) {
                keyToken = mToken!!
            } else {
                // The new token and its expiry are stored together, so the next call can test the
                // token against that expiry.
                keyToken = MapAndKwParams.getKwToken("")
                mToken = keyToken
                mTokenExpired = MapAndKwParams.getKwTokenExpired(keyToken)
            }
            // kw reads mToken, which equals keyToken after either branch, and idx is derived from
            // the same token.
            return mapOf(
                "kw" to mToken!!,
                "idx" to MapAndKwParams.getIdx(keyToken)!!,
                "token" to MapAndKwParams.getToken()
            ).toList()
        }
    }

    /**
     * The common parameters of one request of this generation: those given to the constructor
     * (appId, appKey, serialNumber ...) with token and timestamp; what a request sets on it goes
     * with that request only.
     */
    class RequestParams(commonParams: String) : CommonRequestParams(commonParams) {
        override fun isValid() = appId.isNotEmpty() && appKey.isNotEmpty()

        /**
         * Appends a pair to commonParameters; an earlier entry with the same key is not removed
         * here.
         */
        operator fun set(key: String, value: String) {
            commonParameters.add(key to value)
        }
    }

    /**
     * Called once per request, so each public method sets its own fields on an instance no other
     * call sees.
     */
    private fun getCommonParams() = RequestParams(params)

    /**
     * Posts the mobile number to /kuwo/sendsms on mHost and hands the reply's data.tm to success.
     */
    class SendSmsTask(
        private val remote: KuwoMusicRemote,
        private val mobile: String,
        private val failed: (code: Int, msg: String) -> Unit,
        private val success: (tm: CharSequence) -> Unit
    ) : () -> Unit {
        class SendSmsTypeToken : TypeToken<KuWoRemoteResponse<Data?>?>()

        override fun invoke() {
            remote.invokePost(
                remote.mHost + "/kuwo/sendsms",
                remote.commonParams,
                listOf("mobile" to mobile),
                {
                    val type = SendSmsTypeToken().type
                    val resp = remote.mGson.fromJson<KuWoRemoteResponse<Data?>>(it, type)
                    val tm = resp.data?.tm
                    // isNullOrEmpty covers both a missing data object, which leaves tm null, and
                    // an empty tm string; either case becomes failed(-1, ...).
                    if (tm.isNullOrEmpty()) {
                        failed(-1, "get pm is null")
                    } else {
                        success(tm)
                    }
                },
                failed
            )
        }
    }

    /**
     * Creates an order for the given pay and product type and returns an OrderAndPayData built
     * from the reply. autoPay is sent as yes or no, and originalCode is sent as a Boolean.
     */
    class OrderAndPayTask(
        private val remote: KuwoMusicRemote,
        private val kuwoToken: String,
        private val autoPay: Boolean,
        private val payType: String,
        private val productType: String,
        private val originalCode: Boolean,
        private val failed: (code: Int, msg: String) -> Unit,
        private val success: (payOrderData: OrderAndPayData) -> Unit
    ) : () -> Unit {
        class KuWoRemoteResponseTypeToken : TypeToken<KuWoRemoteResponse<Data?>?>()

        override fun invoke() {
            remote.invokePost(
                remote.mHost + "/kuwo/orderAndpay",
                remote.commonParams,
                listOf(
                    "kuwoToken" to kuwoToken,
                    "autoPay" to if (autoPay) "yes" else "no",
                    "payType" to payType,
                    "productType" to productType,
                    "originalCode" to originalCode
                ),
                {
                    val type = KuWoRemoteResponseTypeToken().type
                    val response = remote.mGson.fromJson<KuWoRemoteResponse<Data?>>(it, type)
                    val data = response.data
                    if (data == null) {
                        failed(-1, "get order is null")
                    } else {
                        // Missing fields fall back to defaults: payOrderId to an empty string,
                        // orderId to -1 and price to 0.0, so success always receives a complete
                        // object.
                        val payOrderId = data.payOrderId ?: ""
                        val orderId = data.orderId ?: -1L
                        val price = data.price ?: 0.0f
                        // The qrcode arrives URL-encoded. Decoding it as UTF-8 turns, for example,
                        // a%2Fb into a/b and a plus sign into a space.
                        val qrcode = URLDecoder.decode(data.qrcode, "UTF-8")
                        val payOrderData = OrderAndPayData(
                            payOrderId = payOrderId,
                            orderId = orderId,
                            price = price,
                            qrcode = qrcode
                        )
                        success(payOrderData)
                    }
                },
                failed
            )
        }
    }

    /**
     * Fetches the pay types and checks them in order through checkPayType from index 0, without a
     * pay-type callback. success receives the first non-zero status, or status 0 when none is
     * found.
     */
    class PayTypeTask(
        private val remote: KuwoMusicRemote,
        private val kuwoToken: String,
        private val type: String,
        private val success: (IsNopassOrAutoPay) -> Unit,
        private val failed: (code: Int, msg: String) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            remote.getPayTypes2(
                {
                    remote.checkPayType(it, 0, kuwoToken, type, success, failed)
                },
                failed
            )
        }
    }

    /**
     * A TypeToken subclass keeps the generic argument at runtime, so Gson can parse data as a
     * SingerList.
     */
    private class ArtistClassifyTypeToken : TypeToken<KuWoRemoteResponse<SingerList?>?>()

    /**
     * Fetches one page of singers for a category and prefix. page and pageSize are sent as pn and
     * rn, and a reply without data becomes failed(-1, ...).
     */
    class ArtistClassifyTask(
        private val remote: KuwoMusicRemote,
        private val category: String,
        private val prefix: String,
        private val page: Int,
        private val pageSize: Int,
        private val success: (singerList: SingerList) -> Unit,
        private val failed: (code: Int, msg: String) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            remote.invokePost(
                remote.mHost + "/kuwo/artist/artist_classify",
                remote.commonParams,
                listOf("category" to category, "prefix" to prefix, "pn" to page, "rn" to pageSize),
                {
                    val type = ArtistClassifyTypeToken().type
                    val resp = remote.mGson.fromJson<KuWoRemoteResponse<SingerList?>>(it, type)
                    if (resp.data != null) {
                        success(resp.data!!)
                    } else {
                        failed(-1, "get SingerList is null")
                    }
                },
                failed
            )
        }
    }

    private class ArtistSearchTypeToken : TypeToken<KuWoRemoteResponse<SingerList?>?>()

    /**
     * Adds songs to a playlist or removes them. FAVORITE maps to ADD, UN_FAVORITE maps to DEL, and
     * any other operation is sent unchanged.
     */
    class PlaylistMusicUpdateTask(
        private val remote: KuwoMusicRemote,
        private val operation: String,
        private val ids: Array<Long>,
        private val pid: Long,
        private val success: () -> Unit,
        private val failed: (code: Int, msg: String) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            val op = when (operation) {
                "FAVORITE" -> "ADD"
                "UN_FAVORITE" -> "DEL"
                else -> operation
            }

            // Joins ids with commas and no spaces; for example, [3, 7, 12] gives 3,7,12. An empty
            // array leaves the builder empty, and ids is then left out of the request.
            val idBuilder = StringBuilder()
            for (id in ids) {
                if (idBuilder.isNotEmpty()) {
                    idBuilder.append(",")
                }
                idBuilder.append(id)
            }

            val paramPairs = arrayListOf<Pair<String, Any>>("op" to op)
            // -1 stands for no playlist, so pid is sent only for other values.
            if (pid != -1L) {
                paramPairs.add("pid" to pid)
            }
            if (idBuilder.isNotEmpty()) {
                paramPairs.add("ids" to idBuilder.toString())
            }

            remote.invokePost(
                remote.mHost + "/kuwo/playlist/music/update",
                remote.commonParams,
                paramPairs,
                {
                    // The reply body is not parsed; reaching this callback counts as success.
                    success()
                },
                failed
            )
        }
    }

    /**
     * Same shape as ArtistClassifyTask, but it searches by key instead of by category and prefix.
     */
    class ArtistSearchTask(
        private val remote: KuwoMusicRemote,
        private val key: String,
        private val page: Int,
        private val pageSize: Int,
        private val success: (singerList: SingerList) -> Unit,
        private val failed: (code: Int, msg: String) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            remote.invokePost(
                remote.mHost + "/kuwo/artist/search_artist",
                remote.commonParams,
                listOf("key" to key, "pn" to page, "rn" to pageSize),
                {
                    val type = ArtistSearchTypeToken().type
                    val resp = remote.mGson.fromJson<KuWoRemoteResponse<SingerList?>>(it, type)
                    if (resp.data != null) {
                        success(resp.data!!)
                    } else {
                        failed(-1, "get SingerList is null")
                    }
                },
                failed
            )
        }

    }

    /**
     * Likes or unlikes a playlist. The operation maps to lowercase add or delete, whereas
     * PlaylistMusicUpdateTask sends ADD or DEL.
     */
    class LikePlaylistTask(
        private val remote: KuwoMusicRemote,
        private val operation: String,
        private val pid: Long,
        private val success: () -> Unit,
        private val failed: (code: Int, msg: String) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            remote.invokePost(
                remote.mHost + "/kuwo/playlist/like_playlist",
                remote.commonParams,
                listOf("pid" to pid, "op" to when (operation) {
                    "FAVORITE" -> "add"
                    "UN_FAVORITE" -> "delete"
                    else -> operation
                }),
                {
                    success()
                },
                failed
            )
        }
    }

    /**
     * 获取用户信息
     *
     * url:/kuwo/userInfo
     * method:post
     * bodyParams:no
     */
    inner class UserInfoRequest(
        private val success: (AccountData) -> Unit,
        private val failed: (Int, String) -> Unit) {
        operator fun invoke() {
            invokePost(
                "$host/kuwo/userInfo",
                getCommonParams(),
                null,
                { result ->
                    val response: KuWoRemoteResponse<Any> = mGson.fromJson(result,
                        object : TypeToken<KuWoRemoteResponse<Any>>() {}.type
                    )
                    // Only account.account_data of the reply is read; the type argument Any leaves
                    // data unparsed.
                    val accountData = response.account?.account_data

                    if (accountData == null) {
                        failed(-1, "get account data is null")
                        return@invokePost
                    }

                    // The token is URL-decoded for the pay-status query, while AccountData below
                    // still receives the undecoded accountData.token.
                    val token = URLDecoder.decode(accountData.token,"UTF-8")
                    // Asks for the autoPay signing status, and success is called either way. When
                    // the query answers, success gets its status and sign date; when it fails,
                    // success gets status 0 and an empty date. So a failed status query never
                    // fails the user info request. Missing account fields default to empty
                    // strings, false, or -1 for expire_at.
                    queryIsNopassOrRenewal(
                        token,"autoPay",{ data ->
                        success(
                            AccountData(
                                accountData.avatar_url ?: "",
                                accountData.vip_type ?: "",
                                accountData.is_vip ?: false,
                                data.status, data.signDate,
                                accountData.expire_at ?: -1,
                                accountData.username ?: "",
                                accountData.token ?: "",
                                accountData.info ?: ""
                            )
                        )
                    }, { _, _ ->
                        success(
                            AccountData(
                                accountData.avatar_url ?: "",
                                accountData.vip_type ?: "",
                                accountData.is_vip ?: false,
                                0, "", accountData.expire_at ?: -1,
                                accountData.username ?: "",
                                accountData.token ?: "",
                                accountData.info ?: ""
                            )
                        )
                    })
                },
                failed
            )
        }
    }

    /**
     * 登录获取酷我token
     *
     * url:/kuwo/login
     * method:post
     * bodyParams:mobile,code,tm
     */
    inner class LoginRequest(
        private val mobile: String,
        private val code: String,
        private val tm: String,
        private val failed: (Int, String) -> Unit,
        private val success: (String) -> Unit) {

        operator fun invoke() {
            // The SMS value is sent here as tm, in the body, whereas login sends it as
            // encryptionText among the common parameters.
            invokePost(
                "$host/kuwo/login",
                getCommonParams(),
                mapOf("mobile" to mobile, "code" to code, "tm" to tm),
                { result ->
                    val response: KuWoRemoteResponse<Data> = mGson.fromJson(result,
                        object : TypeToken<KuWoRemoteResponse<Data>>() {}.type
                    )
                    val data = response.data
                    // The token comes from data.s and is URL-decoded. A missing data object, a
                    // missing s or an empty result all end in failed(-1, ...).
                    val kuwoToken = data?.s?.let { URLDecoder.decode(it, "UTF-8") }

                    if (kuwoToken.isNullOrEmpty()) {
                        failed(-1, "get kuwotoken is null")
                        return@invokePost
                    }

                    success(kuwoToken)
               },
                failed)
        }
    }


    //unbind
    inner class UnbindRequest(
        private val success: () -> Unit,
        private val failed: (Int, String) -> Unit) {
        /**
         * Posts to the same /kuwo/unbind endpoint as logout, but does not wait for activation
         * first.
         */
        operator fun invoke() {
            invokePost(
                "$host/kuwo/unbind",
                getCommonParams(),
                null,
                { success() },
                failed
            )
        }
    }

    private class RunBlock(val block: () -> Unit) {
        operator fun invoke() = block()
    }

    private class ForwardFailure(val failed: (Int, String) -> Unit) {
        operator fun invoke(code: Int, msg: String) = failed(code, msg)
    }

    //任意接口调用前，调用此接口判断设备是否被激活
    private var isActive = false

    init {
        // Starts activation as soon as the object exists, with callbacks that ignore the outcome.
        // A later whenActive call either finds isActive set or runs activation again itself.
        active({}, { _, _ -> })
    }

    private fun whenActive(
        failed: (code: Int, message: String) -> Unit,
        ok: () -> Unit
    ) {
        // Once activation has succeeded, ok runs at once on the calling thread. Otherwise ok runs
        // from the success callback of a new activation request. When that activation fails, only
        // failed is called and ok never runs.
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
            // isActive is set before success runs, so requests chained inside success already see
            // the device as active.
            isActive = true
            success()
        }, { code, message ->
            if (message.contains("该设备已被激活")) {
                isActive = true
                success()
            } else {
                // Any other failure clears isActive, so the next whenActive call tries activation
                // again.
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
            // All fields go out as common parameters with a null body, and the SMS text is sent
            // under encryptionText.
            params["mobile"] = mobile
            params["code"] = code
            params["encryptionText"] = tm
            invokePost(url, params, null, success, failed)
        }
    }

    //用户登出
    fun logout(success: () -> Unit, failed: (code: Int, message: String) -> Unit) {

        whenActive(failed) {
            // Uses /kuwo/unbind and drops the reply body before calling success.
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
            // Posts to /kuwo/msgCode, not to the /kuwo/sendsms endpoint that SendSmsTask uses, and
            // passes the invokePost result to success unparsed.
            val url = "$host/kuwo/msgCode"
            val params = getCommonParams()
            params["mobile"] = mobile
            invokePost(url, params, null, success, failed)
        }
    }

    //获取用户信息
    fun getUserInfo(success: (data: Any?) -> Unit, failed: (code: Int, message: String) -> Unit) {
        whenActive(failed) {
            // Reads /kuwo/user and passes the result on unparsed, whereas UserInfoRequest reads
            // /kuwo/userInfo and builds AccountData from the reply.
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
            // Numbers are turned into strings because RequestParams.set takes only string values.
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
            // Sends no parameters beyond the common ones.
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
            // The playlist id goes in the path. operation is sent as given, FAVORITE or
            // UN_FAVORITE, without the mapping the nested tasks apply.
            val url = "$host/kuwo/playList/favorite/$id"
            val params = getCommonParams()
            params["op"] = operation
            invokePost(url, params, null, { success() }, { code, message ->
                failed(code, message)
            })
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
            // Unlike the other paged methods, skip and size have no default values here.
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

            // The playlist id is part of the path, whereas getPlaylistSongs sends it as playlistId
            // to /kuwo/playlistDetail.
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
            // joinToString uses its default separator of a comma and a space. So ids [3, 7] become
            // 3, 7 with a space, unlike the comma-only list of PlaylistMusicUpdateTask.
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

            // category goes in the path and prefix is sent as rankId. The companion constants from
            // ALL_SINGERS to EUROPE_AND_THE_UNITED_STATES_COMBINED are the prefix values.
            val url = "$host/kuwo/singer/classify/$category"
            val params = getCommonParams()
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
            // key, skip and size are all sent as common parameters with a null body.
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
            // singerId is part of the path; sort takes the companion values NEW or HOT.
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
            // Unlike getSingerAlbums, the id is sent as a parameter, not as part of the path.
            params["albumId"] = albumId.toString()
            params["skip"] = "$skip"
            params["size"] = "$size"
            invokePost(url, params, null, success, failed)
        }
    }

    /**
     * Reads one page of the songs of a playlist from /kuwo/playlistDetail; skip and size default
     * to 0 and 10.
     */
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
            // Each of the two callbacks fills in its own list, so a failed lookup leaves that list
            // unset.
            var payAndProductType = PayAndProductType()
            // 等待支付类型和开通类型两个请求都返回
            val latch = CountDownLatch(2)
            // Holds the last failure seen. When both lookups fail, the callback that runs second
            // decides the code and message reported.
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

            // await blocks the thread running this block for up to 5 seconds. If both lookups have
            // not answered by then, failed(-1, ...) is reported and nothing else is called here.
            if (!latch.await(5, TimeUnit.SECONDS)) {
                failed(-1, "get payTypes or productTypes timed out")
                return@whenActive
            }

            // A recorded failure wins over any partial result, so payAndProductTypes is called
            // only when neither lookup failed.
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

        // Not gated by whenActive itself. getPayAndProductType and queryIsNopassOrRenewal call it
        // inside their whenActive block; PayTypeTask and unsignNopassOrRenewal call it without
        // one.
        val url = "$host/kuwo/payType"
        val params = getCommonParams()
        invokePost(url, params, null, {

            val type = object : TypeToken<KuWoRemoteResponse<PayType>>() {}.type
            val data = mGson.fromJson<KuWoRemoteResponse<PayType>>(it, type)
            // The list is read from the payTypes field of the response, not from data. A missing
            // list becomes failed(-1, ...).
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
            // Like getPayTypes2, this reads the productTypes field, and a missing list becomes
            // failed(-1, ...).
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

            // Lists the pay types and checks them from index 0. A failure to list them goes
            // straight to failed.
            getPayTypes2({
                checkPayType(it, 0, kuwoToken, type, success, failed)
            }, failed)

        }


    }

    //查询是否签约代扣或签约，依次查询每种支付类型
    internal fun checkPayType(
        payTypes: List<PayType>,
        index: Int,
        kuwoToken: String,
        type: String,
        success: (IsNopassOrAutoPay) -> Unit,
        failed: (code: Int, message: String) -> Unit,
        callBackPaytype: ((String) -> Unit)? = null
    ) {
        // Recursion ends past the last index with status 0 and an empty sign date. An empty list
        // gives this result at once.
        if (index >= payTypes.size) {
            success(IsNopassOrAutoPay(0, ""))
        } else {
            // A null payType is sent as an empty string; it is not skipped.
            val payType = payTypes[index].payType ?: ""

            invokePost(
                "$host/kuwo/isNopassOrRenewal",
                getCommonParams(),
                mapOf("kuwoToken" to kuwoToken, "type" to type, "payType" to payType),
                {
                    // Parsed with org.json: optInt gives 0 and optString gives an empty string
                    // when a key is absent, so a reply without status counts as unsigned and the
                    // next type is checked. For pay types A, B and C: A answers status 0, B's
                    // request fails, and C answers status 2. success then gets 2 and C's
                    // sign_date, and callBackPaytype gets C. Had C answered 0, success would get
                    // (0, "").
                    val data = JSONObject(it).optJSONObject("data")
                    if (data != null) {
                        val status = data.optInt("status")
                        val signDate = data.optString("sign_date")
                        if (status == 0) {
                            checkPayType(payTypes, index + 1, kuwoToken, type, success, failed, callBackPaytype)
                        } else {
                            // success runs before callBackPaytype, and no further pay types are
                            // queried.
                            success(IsNopassOrAutoPay(status, signDate))
                            callBackPaytype?.invoke(payType)
                        }
                    } else {
                        // A reply without a data object is treated like status 0.
                        checkPayType(payTypes, index + 1, kuwoToken, type, success, failed, callBackPaytype)
                    }
                },
                { code, message ->
                    if (index == payTypes.size - 1) {
                        failed(code, message)
                    } else {
                        checkPayType(payTypes, index + 1, kuwoToken, type, success, failed, callBackPaytype)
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
        // after one request. If no payType is non-null, failed is called with code -1.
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
            failed(-1, "get payType is null")
        }, failed)
    }

    //取消代扣或取消免密
    internal fun unsignPayType(
        payType: String, kuwoToken: String, type: String,
        success: () -> Unit, failed: (code: Int, message: String) -> Unit
    ) {
        // Same request as unsignNopassOrRenewal, but with the pay type chosen by the caller and
        // with no pay-type lookup or activation check first.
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
            // The trial order always requests auto-pay and sends no type field. The regular order
            // sends type 1, and autoPay 1 or 0 from isAutoPay, not the yes or no that
            // OrderAndPayTask sends.
            if (isWakeWord) {
                url = "$host/kuwo/orderAndPayTrial"
                params["kuwoToken"] = kuwoToken
                params["productType"] = productType
                params["payType"] = payType
                params["autoPay"] = "1"
            } else {
                url = "$host/kuwo/orderAndPay"
                params["kuwoToken"] = kuwoToken
                params["type"] = "1"
                params["productType"] = productType
                params["payType"] = payType
                params["autoPay"] = if (isAutoPay) "1" else "0"
            }

            invokePost(url, getCommonParams(), params, {
                val type = object : TypeToken<KuWoRemoteResponse<Data>>() {}.type
                // The whole parsed KuWoRemoteResponse<Data> goes to success, which takes it as
                // Any?.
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

            // delay is in seconds and period in milliseconds. limit keeps its Long.MAX_VALUE
            // default, so polling ends only on status 1 or an error. For example, delay 3 posts
            // the first check 3000 ms from now, then one check per second after each reply.
            val runnable = OrderStatusPoller(orderId, delay.toLong(), 1000, success, failed)

            // Each call replaces this reference, so cancelPolls can remove only the poller stored
            // last.
            statusPoller = runnable

            mHandler.postDelayed(runnable, runnable.delay * 1000)
        }

    }

    internal var statusPoller: OrderStatusPoller? = null

    fun cancelPolls() {
        // Removes the queued runs of the stored poller from mHandler. A query already sent can
        // still answer, and if its status is not 1 it posts the poller again.
        statusPoller?.let {
            mHandler.removeCallbacks(it)
        }
    }

    override fun destroy() {
        super.destroy()
        // Polling is cancelled after the base teardown has run.
        cancelPolls()
    }

    // 每n第轮询的详情，禁止修改成局部变量，否成无法停止轮询
    inner class OrderStatusPoller(
        var orderId: String, // 订单id
        var delay: Long, // 延迟轮询时间 单位秒
        var period: Long, // time between two checks, ms
        var success: (KuWoRemoteResponse<Data>) -> Unit,// 成功回调
        var failed: (code: Int, message: String) -> Unit,
        var limit: Long = Long.MAX_VALUE // how long to keep checking after the first check, ms
    ) : Runnable {
        /**
         * Time of the first run in milliseconds, with 0 meaning not run yet, so limit counts from
         * the first query rather than from the first post.
         */
        private var firstCheck = 0L

        inner class StatusResponseHandler : (String) -> Unit {
            override fun invoke(remoteResponse: String) {
                val type = OrderStatusTypeToken().type
                val res = mGson.fromJson<KuWoRemoteResponse<Data>>(remoteResponse, type)
                val status = res.data?.status
                // Only status 1 ends polling with success; any other or missing status keeps
                // polling within limit.
                if (status != null && status == 1) {
                    success(res)
                    // Drops any queued run of this poller, so no query follows success.
                    mHandler.removeCallbacks(this@OrderStatusPoller)
                } else {
                    val now = System.currentTimeMillis()
                    // Polling gives up once limit ms have passed since the first check; until then
                    // another status query is posted period ms later on mHandler.
                    if (now - firstCheck > limit) {
                        // Reported with code 0, unlike the -1 that the parse failures elsewhere
                        // use. For example, with limit 60000 a non-1 status that arrives 61 s
                        // after the first check ends here.
                        failed(0, "请及时支付..")
                        mHandler.removeCallbacks(this@OrderStatusPoller)
                    } else {
                        mHandler.postDelayed(this@OrderStatusPoller, period)
                    }
                }
            }
        }

        inner class PollErrorHandler : (Int, String) -> Unit {
            override fun invoke(code: Int, msg: String) {
                // 处理失败回调: a request error or another code than 200 (401: 支付失败) ends
                // polling, so the caller gets exactly one failed callback and no later query.
                failed(code, msg)
                mHandler.removeCallbacks(this@OrderStatusPoller)
            }
        }

        private inner class OrderStatusTypeToken : TypeToken<KuWoRemoteResponse<Data?>?>()

        override fun run() {
            /**
             * Set only on the first run, so later runs keep the original start time.
             */
            if (firstCheck == 0L) {
                firstCheck = System.currentTimeMillis()
            }
            // 调用请求
            val url = "$host/kuwo/orderStatus"
            /**
             * Each run sends exactly one query; the next run is posted only from
             * StatusResponseHandler, after a reply.
             */
            invokePost(url, getCommonParams(), mapOf("orderId" to orderId), StatusResponseHandler(), PollErrorHandler(), false)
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
            // The song id goes as sid.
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
            // format takes one of the companion FORMAT_ values, such as FORMAT_320KMP3.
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
            // The array is sent as its JSON text under data.
            params["data"] = "$jsonArrayData"

            invokePost(url, params, null, {
                // Only the reply's data object is kept and passed on as a JSON string.
                // getJSONObject throws JSONException when data is missing or is not an object, and
                // failed is not called in that case.
                val jsonObject = JSONObject(it)
                val data = jsonObject.getJSONObject("data")
                success(data.toString())
            }, failed)
        }
    }

    fun setDebugMode(isDebug: Boolean) {
        // Writes isDebug, a property that BaseRemoteService declares.
        this.isDebug = isDebug
    }


    /**
     * Values for the string parameters above: AUTOPAY equals the type that UserInfoRequest sends
     * to queryIsNopassOrRenewal. FORMAT_ values go to getAudioUrl, NEW and HOT to sort, FAVORITE
     * and UN_FAVORITE to operation, and the singer codes to prefix.
     */
    companion object {
        const val AUTOPAY = "autoPay"

        const val FORMAT_128KMP3 = "128kmp3"
        const val FORMAT_320KMP3 = "320kmp3"
        const val FORMAT_FLAC = "flac"
        const val FORMAT_AAC = "24kaac"

        const val NEW = "new"
        const val HOT = "hot"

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
