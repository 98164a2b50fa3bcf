package com.lorlania.inmolife.module_base.network.requestType.weather

import com.lorlania.inmolife.module_base.network.response.NowWeatherBean
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

class WeatherAPI {
    companion object {
        /**
         * 天气
         */
        const val RELEASE_BASE_URL = "https://api.qweather.com/v7/"
        /**
         * Both base URLs end in "/", because Retrofit rejects a base URL without a trailing slash.
         */
        const val BETA_BASE_URL = "https://devapi.qweather.com/v7/"

        /**
         * The release server, or the one named by the system property "glasses.weather.baseUrl"
         * (for example a stand-in server on this machine).
         */
        fun releaseBaseUrl(): String = System.getProperty("glasses.weather.baseUrl") ?: RELEASE_BASE_URL
    }

    //公共API
    interface COMMONApi {
        /**
         * The path has no leading slash, so it resolves under "/v7/"; a leading "/" would drop the
         * "v7/" segment.
         */
        @GET("weather/now")
        fun getWeather(
            @Query("key") key: String,
            @Query("lang") lang: String,
            @Query("location") location: String
        ): Observable<NowWeatherBean>
    }
}
