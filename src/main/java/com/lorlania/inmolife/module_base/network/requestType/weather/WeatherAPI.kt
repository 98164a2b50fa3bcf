package com.lorlania.inmolife.module_base.network.requestType.weather

import com.lorlania.inmolife.module_base.network.response.NowWeatherBean
import mh.f_2
import mh.t_2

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
    }

    //公共API
    interface COMMONApi {
        /**
         * The path has no leading slash, so it resolves under "/v7/"; a leading "/" would drop the
         * "v7/" segment.
         */
        @f_2("weather/now")
        fun getWeather(
            @t_2("key") key: String,
            @t_2("lang") lang: String,
            @t_2("location") location: String
        ): ue.f_2<NowWeatherBean>
    }
}
