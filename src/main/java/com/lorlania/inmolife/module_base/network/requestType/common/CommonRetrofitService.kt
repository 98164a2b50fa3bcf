/*
 * Holds one Retrofit client for CommonAPI.COMMONApi and rebuilds it on demand. The first access to
 * the object runs init, which builds a release client, because the debug flag starts false. Each
 * getApiService call then stores its flag and builds a new OkHttp client, Retrofit instance and
 * proxy. So the most recent call decides the base URL and logging level for whatever proxy it
 * returns.
 */
package com.lorlania.inmolife.module_base.network.requestType.common

import java.util.concurrent.TimeUnit

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

object CommonRetrofitService {
    private lateinit var commonServer: CommonAPI.COMMONApi
    private var isDeBugApp = false


    init {
        createRetrofit()
    }

    private fun createRetrofit() {
        val logging = HttpLoggingInterceptor()
        // Full bodies and headers (including the token) are only logged against the test server
        logging.setLevel(if (isDeBugApp) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        val httpClient: OkHttpClient =  OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(15, TimeUnit.SECONDS)
            .build()

        val retrofit: Retrofit = Retrofit.Builder()
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(if (isDeBugApp) CommonAPI.BETA_BASE_URL else CommonAPI.releaseBaseUrl())
            .build()
        commonServer = retrofit.create(CommonAPI.COMMONApi::class.java)
    }

    fun getApiService(isDebug: Boolean): CommonAPI.COMMONApi {
        // Must be set before createRetrofit, which reads it to choose the logging level and base
        // URL.
        isDeBugApp = isDebug
        createRetrofit()
        return commonServer
    }

}
