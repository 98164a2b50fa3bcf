package com.iflytek.aiui.player.players

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.aiui.player.common.remote.BaseRemoteService
import java.net.URLDecoder

class KuwoMusicRemote(ctx: Context) : BaseRemoteService(ctx) {

    class SendSmsTask(
        private val remote: KuwoMusicRemote,
        private val mobile: String,
        private val failed: (code: Int, msg: String) -> Unit,
        private val success: (tm: CharSequence) -> Unit
    ) : () -> Unit {
        /**
         * The TypeToken subclass keeps the generic argument at runtime, so Gson can build the
         * nested Data type.
         */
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
                    // A null or empty tm is reported as failure code -1, so success always gets a
                    // non-empty value.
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
                        // Missing fields fall back to "", -1 and 0.0 instead of failing. Only a
                        // null data object counts as a failure.
                        val payOrderId = data.payOrderId ?: ""
                        val orderId = data.orderId ?: -1L
                        val price = data.price ?: 0.0f
                        // The server sends qrcode URL-encoded. It is decoded as UTF-8, so "%2F"
                        // becomes "/".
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

    private class SongListTypeToken : TypeToken<KuWoRemoteResponse<SongList?>?>()

    class PayTypeTask(
        private val remote: KuwoMusicRemote,
        private val kuwoToken: String,
        private val type: String,
        private val success: (payType: List<PayType>) -> Unit,
        private val failed: (code: Int, msg: String) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            // The pay types are fetched first, and only then does checkPayType receive that list.
            // Both steps report through the same failed callback.
            remote.getPayTypes2(
                {
                    remote.checkPayType(it, 0, kuwoToken, type, success, failed)
                },
                failed
            )
        }
    }

    inner class OrderStatusPoller(
        private val url: String,
        private val params: List<Pair<String, Any>>,
        private val delayMs: Long,
        private val periodMs: Long,
        private val failed: (Int, String) -> Unit,
        private val success: (KuWoRemoteResponse<Data?>) -> Unit
    ) : Runnable {
        inner class StatusResponseHandler : (remoteResponse: String) -> Unit {
            override fun invoke(remoteResponse: String) {
                val type = OrderStatusTypeToken().type
                val res = mGson.fromJson<KuWoRemoteResponse<Data?>>(remoteResponse, type)
                val status = res.data?.status
                // Only a status of exactly 1 ends polling as paid; a null data object or any other
                // status keeps polling until the time limit.
                if (status != null && status == 1) {
                    success(res)
                    // Clears any pending post of this runnable so no further status query runs
                    // once the order is paid.
                    mHandler.removeCallbacks(this@OrderStatusPoller)
                } else {
                    val now = System.currentTimeMillis()
                    // Polling gives up once System.currentTimeMillis() minus delayMs exceeds
                    // periodMs; until then another status query is posted 800 ms later on
                    // mHandler.
                    if (now - delayMs > periodMs) {
                        failed(0, "请及时支付..")
                        mHandler.removeCallbacks(this@OrderStatusPoller)
                    } else {
                        mHandler.postDelayed(this@OrderStatusPoller, 800)
                    }
                }
            }
        }

        inner class PollErrorHandler : (code: Int, msg: String) -> Unit {
            override fun invoke(code: Int, msg: String) {
                failed(code, msg)
                // A request error also ends polling, so the caller gets exactly one failed
                // callback and no later status query.
                mHandler.removeCallbacks(this@OrderStatusPoller)
            }
        }

        private inner class OrderStatusTypeToken : TypeToken<KuWoRemoteResponse<Data?>?>()

        // Queries the order status; the response handler reschedules this runnable until paid or timed out
        override fun run() {
            /**
             * Each run sends one query. Only StatusResponseHandler posts this runnable again, so a
             * new cycle starts after a response, not on a fixed timer.
             */
            invokePost(url, commonParams, params, StatusResponseHandler(), PollErrorHandler())
        }
    }

    private class ArtistClassifyTypeToken : TypeToken<KuWoRemoteResponse<SingerList?>?>()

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
                    // A response without data is reported as failure code -1 rather than passed on
                    // as null.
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

    class PlaylistMusicUpdateTask(
        private val remote: KuwoMusicRemote,
        private val operation: String,
        private val ids: Array<Long>,
        private val pid: Long,
        private val success: () -> Unit,
        private val failed: (code: Int, msg: String) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            // FAVORITE and UN_FAVORITE map to the upper-case ADD and DEL. Any other operation is
            // sent unchanged.
            val op = when (operation) {
                "FAVORITE" -> "ADD"
                "UN_FAVORITE" -> "DEL"
                else -> operation
            }

            // Joins the ids with commas, so [3, 5, 8] becomes "3,5,8". An empty array leaves the
            // builder empty, and then no ids parameter is sent.
            val idBuilder = StringBuilder()
            for (id in ids) {
                if (idBuilder.isNotEmpty()) {
                    idBuilder.append(",")
                }
                idBuilder.append(id)
            }

            val paramPairs = arrayListOf<Pair<String, Any>>("op" to op)
            // A pid of -1 means no playlist, and then the pid parameter is left out.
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
                    success()
                },
                failed
            )
        }
    }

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

    val mHandler: Handler by lazy {
        // Posts from OrderStatusPoller go through the main looper, so each poll run starts on the
        // main thread.
        Handler(Looper.getMainLooper())
    }
    private val mGson: Gson by lazy {
        return@lazy Gson()
    }
    private val mHost: String by lazy {
        // Debug builds talk to the staging host, and release builds talk to the production host.
        if (BuildConfig.DEBUG) {
            "http://staging.example"
        } else {
            "https://prod.example"
        }

    }
    private var mToken: String? = null
    private var mTokenExpired: Long = 0
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, one day, which still fits in an Int.
     */
    private val mTokenExpiredThreshold = 24 * 3600 * 1000

    val commonParams: Map<String, String>
        get() {
            var keyToken: String
            // The cached token is reused only while mTokenExpired is more than the 24-hour
            // threshold ahead of the current time.
            if (mToken != null && System.currentTimeMillis() + mTokenExpiredThreshold < mTokenExpired) {
                keyToken = mToken!!
            } else {
                keyToken = MapAndKwParams.getKwToken("")
                mToken = keyToken
                mTokenExpired = MapAndKwParams.getKwTokenExpired(keyToken)
                mTokenExpired = System.currentTimeMillis() + mTokenExpiredThreshold
            }
            return mapOf(
                "kw" to mToken!!,
                "idx" to MapAndKwParams.getIdx(keyToken)!!,
                "token" to MapAndKwParams.getToken()
            )
        }

}
