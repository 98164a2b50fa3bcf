// Stand-in for the cloud text translator that the GO translation calls (https://api.cognitive.microsofttranslator.com/translate, API 3.0): a small HTTP server on this machine. No translator can be had here, so it translates nothing itself: each text comes back marked with the language asked for, "[zh-Hans] Hello". Started by the tests; the app reaches it through the system property "glasses.translator.url".
package standin

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class TranslatorServer private constructor(private val server: HttpServer) {

    /** Per service region (the "Ocp-Apim-Subscription-Region" header): how long it takes to answer. */
    val delays: MutableMap<String, Long> = ConcurrentHashMap()
    /** Regions that answer 503. */
    val down: MutableSet<String> = Collections.synchronizedSet(HashSet())
    /** Every request: its region, the languages asked for and the texts. */
    val requests: MutableList<Request> = Collections.synchronizedList(ArrayList())

    class Request(val region: String?, val from: String?, val to: List<String>, val texts: List<String>)

    private val gson = Gson()

    /** Points the app at this server. */
    fun install(): TranslatorServer {
        System.setProperty("glasses.translator.url", "http://${server.address.address.hostAddress}:${server.address.port}/translate")
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }.map {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val to = query.filter { it.first == "to" }.map { it.second }
        val texts = JsonParser.parseString(ex.requestBody.reader().readText()).asJsonArray.map { it.asJsonObject.get("Text").asString }
        val region = ex.requestHeaders.getFirst("Ocp-Apim-Subscription-Region")
        requests += Request(region, query.firstOrNull { it.first == "from" }?.second, to, texts)
        delays[region]?.let { Thread.sleep(it) }
        if (ex.requestURI.path != "/translate" || to.isEmpty() || region in down) {
            send(ex, if (region in down) 503 else 400, "{}")
            return
        }
        // The source is taken to be English unless the request names it.
        val from = query.firstOrNull { it.first == "from" }?.second?.substringBefore('-') ?: "en"
        send(ex, 200, gson.toJson(texts.map { text ->
            mapOf("detectedLanguage" to mapOf("language" to from, "score" to 1.0),
                "translations" to to.map { mapOf("text" to "[$it] $text", "to" to it) })
        }))
    }

    private fun send(ex: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Starts a server on a free port of the loopback interface. */
        @JvmStatic
        fun start(): TranslatorServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = TranslatorServer(http)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "translator-standin").apply { isDaemon = true } }
            http.start()
            return server
        }
    }
}
