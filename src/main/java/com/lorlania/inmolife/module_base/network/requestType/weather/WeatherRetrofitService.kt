/*
 * Builds a Retrofit client for the weather endpoints and hands out its COMMONApi proxy.
 * Initialization builds it once against releaseBaseUrl(), since isDeBugApp starts false. Every
 * getApiService call stores the flag and builds a fresh client and proxy, replacing commonServer.
 * createRetrofit reads isDeBugApp, so the flag must be set before the rebuild.
 */
package com.lorlania.inmolife.module_base.network.requestType.weather

import java.util.concurrent.TimeUnit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object WeatherRetrofitService {

    //公共API的请求
    private lateinit var commonServer: WeatherAPI.COMMONApi
    //是否为DeBug阶段
    private var isDeBugApp: Boolean = false


    init {
        createRetrofit()
    }

    //创建APIService
    private fun createRetrofit() {
        val logging = HttpLoggingInterceptor()
        // BODY logs full bodies and request URLs, including the key query parameter.
        logging.level = HttpLoggingInterceptor.Level.BODY
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(15, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl( if(isDeBugApp){
                WeatherAPI.BETA_BASE_URL
            }else{
                WeatherAPI.releaseBaseUrl()
            })
            .build()

        commonServer = retrofit.create(WeatherAPI.COMMONApi::class.java)
    }

    //获取ApiService
    fun getApiService(isDebug: Boolean): WeatherAPI.COMMONApi {
        isDeBugApp = isDebug
        createRetrofit()
        return commonServer
    }
}
