/*
 * Mutable data classes holding a current-weather reply with code, update time, link, one Now
 * observation and Refer lists.
 */
package com.lorlania.inmolife.module_base.network.response

data class NowWeatherBean(
    var code: String,
    var updateTime: String,
    var fxLink: String,
    var now: Now,
    var refer: Refer
) {

    /**
     * Every field, temp and humidity included, is a non-null String, so numeric use needs parsing.
     */
    data class Now(
        var obsTime: String,
        var temp: String,
        var feelsLike: String,
        var icon: String,
        var text: String,
        var wind360: String,
        var windDir: String,
        var windScale: String,
        var windSpeed: String,
        var humidity: String,
        var precip: String,
        var pressure: String,
        var vis: String,
        var cloud: String,
        var dew: String
    )

    data class Refer(
        var sources: List<String>,
        var license: List<String>
    )
}
