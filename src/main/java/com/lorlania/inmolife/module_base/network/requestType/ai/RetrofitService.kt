/*
 * Builds the Retrofit client for the role-type endpoint: getApiService takes one debug flag that
 * sets both the HTTP log level and the base URL, and the AIApi it returns posts a
 * CheckRoleTypeReqBean and emits a RoleTypeContentBean through RxJava.
 */
package com.lorlania.inmolife.module_base.network.requestType.ai

import com.lorlania.inmolife.module_base.network.request.CheckRoleTypeReqBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonAPI
import com.lorlania.inmolife.module_base.network.response.RoleTypeContentBean
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.concurrent.TimeUnit

/**
 * The AI assistant's settings on the company server: the prompts of its roles.
 */
object RetrofitService {

    interface AIApi {
        /**
         * The path is relative to the base URL chosen in getApiService; the return type is
         * declared nullable, so Kotlin callers need a safe call.
         */
        @POST("gpt/role/type")
        fun checkGptRoleType(@Body info: CheckRoleTypeReqBean): Observable<RoleTypeContentBean>?
    }

    /**
     * Each call builds a new client and Retrofit instance; isDebug true gives full body logging
     * against the beta URL, false gives no logging against the release URL.
     */
    fun getApiService(isDebug: Boolean): AIApi {
        val logging = HttpLoggingInterceptor()
        logging.setLevel(if (isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
        // Only the connect timeout is set here; read and write timeouts stay at OkHttp's defaults.
        val client = OkHttpClient.Builder().addInterceptor(logging).connectTimeout(15, TimeUnit.SECONDS).build()
        return Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(if (isDebug) CommonAPI.BETA_BASE_URL else CommonAPI.releaseBaseUrl())
            .build()
            .create(AIApi::class.java)
    }
}
