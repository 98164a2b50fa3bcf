// Stand-in for the weather web API that the GO link asks for the current weather at the phone's location (https://api.qweather.com/v7/, "weather/now"): a small HTTP server on this machine answering from its own data. Started by the tests (GoRig); the app reaches it through the system property "glasses.weather.baseUrl".
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.Executors

class WeatherServer private constructor(private val server: HttpServer) {

    /** The weather the stand-in reports, for every location; tests change it before the app asks. */
    class Data {
        @Volatile var temperature = 21
        /** The icon code of the condition (100 clear, 101 cloudy, 305 light rain ...). */
        @Volatile var icon = "101"
        @Volatile var text = "Cloudy"
        /** The status code of the answer; anything but "200" comes without weather. */
        @Volatile var code = "200"
    }

    val data = Data()
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/v7/"

    /** The query parameters of every "weather/now" request, in order. */
    val requests: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())

    private val gson = Gson()

    /** Points the app at this server. */
    fun install(): WeatherServer {
        System.setProperty("glasses.weather.baseUrl", baseUrl)
        return this
    }

    /** The app stays pointed at this machine, so a late request fails here instead of going out. */
    fun stop() {
        server.stop(0)
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        if (ex.requestMethod != "GET" || path != "/v7/weather/now") {
            send(ex, 404, "not found")
            return
        }
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        requests += query
        val location = query["location"]?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }
        val reply: Map<String, Any?> = when {
            query["key"].isNullOrEmpty() -> mapOf("code" to "401")
            location == null || location.size != 2 || location[0] !in -180.0..180.0 || location[1] !in -90.0..90.0 ->
                mapOf("code" to "400")
            data.code != "200" -> mapOf("code" to data.code)
            else -> now()
        }
        send(ex, 200, gson.toJson(reply))
    }

    private fun now(): Map<String, Any?> {
        val time = java.time.OffsetDateTime.now().withNano(0).toString()
        return linkedMapOf(
            "code" to "200",
            "updateTime" to time,
            "fxLink" to "${baseUrl}page/now",
            "now" to linkedMapOf(
                "obsTime" to time, "temp" to data.temperature.toString(), "feelsLike" to data.temperature.toString(),
                "icon" to data.icon, "text" to data.text, "wind360" to "90", "windDir" to "E", "windScale" to "2",
                "windSpeed" to "8", "humidity" to "60", "precip" to "0.0", "pressure" to "1012", "vis" to "16",
                "cloud" to "40", "dew" to "12"),
            "refer" to mapOf("sources" to listOf("standin"), "license" to listOf("standin")))
    }

    private fun send(ex: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Starts a server on a free port of the loopback interface. */
        @JvmStatic
        fun start(): WeatherServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = WeatherServer(http)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "weather-standin").apply { isDaemon = true } }
            http.start()
            return server
        }
    }
}
