package com.iflytek.aiui.player.players

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.aiui.player.common.remote.BaseRemoteService
import java.net.URLDecoder

class KuwoMusicRemote : BaseRemoteService() {

    /**
     * One Gson instance, built on first use and shared by every request class here.
     */
    private val mGson: Gson by lazy { Gson() }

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
                    // A missing account or account_data fails with code -1, and success is then
                    // never called.
                    val accountData = response.account?.account_data

                    if (accountData == null) {
                        failed(-1, "get account data is null")
                        return@invokePost
                    }

                    // The decoded token is used only for the renewal query. AccountData keeps the
                    // token as received.
                    val token = URLDecoder.decode(accountData.token,"UTF-8")
                    // A failed renewal query still reports success, with status 0 and an empty
                    // signDate in place of the queried values.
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
            invokePost(
                "$host/kuwo/login",
                getCommonParams(),
                mapOf("mobile" to mobile, "code" to code, "tm" to tm),
                { result ->
                    val response: KuWoRemoteResponse<Data> = mGson.fromJson(result,
                        object : TypeToken<KuWoRemoteResponse<Data>>() {}.type
                    )
                    val data = response.data
                    // The token arrives URL-encoded in data.s. A missing data or s gives null
                    // here.
                    val kuwoToken = data?.s?.let { URLDecoder.decode(it, "UTF-8") }

                    // Null and empty both fail with code -1, so success only ever gets a non-empty
                    // token.
                    if (kuwoToken.isNullOrEmpty()) {
                        failed(-1, "get kuwotoken is null")
                        return@invokePost
                    }

                    // The token passed on is the decoded one.
                    success(kuwoToken)
               },
                failed)
        }
    }


    //unbind
    inner class UnbindRequest(
        private val success: () -> Unit,
        private val failed: (Int, String) -> Unit) {
        operator fun invoke() {
            // The response body is ignored. Any result that reaches the success path counts as
            // unbound.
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
}
