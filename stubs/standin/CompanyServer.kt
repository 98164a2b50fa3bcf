// Stand-in for the company API (https://download.glasses.example/im/), its timed-billing socket for translation, its AI chat, the Coze bot chat (https://api.coze.cn/), the GO glasses' firmware images and the cloud storage (Aliyun OSS) that log files go to: a small HTTP server on this machine that answers the endpoints the app calls from its own data. Started by the start command and the tests; the app reaches it through the system properties "glasses.api.baseUrl", "glasses.billing.url", "glasses.coze.baseUrl", "glasses.oss.endpoint" and "glasses.internet.probeUrl" (a page that answers the app's internet probe). The chats are plain stand-ins of a language model: they answer by quoting the question, and the calendar role with the date and time that the question names.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.java_websocket.WebSocket
import org.java_websocket.framing.CloseFrame
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executors
import javax.imageio.ImageIO

class CompanyServer private constructor(private val server: HttpServer) {

    /** What the stand-in answers; tests and the start command change it before the app asks. */
    class Data {
        /** Newest app version offered by `apk/update`. */
        @Volatile var apkVersion = "1.0.0"
        @Volatile var apkNote = "Bug fixes and smaller improvements."
        @Volatile var forceUpdates = "false"
        /** When true, `apk/update` answers with an error code. */
        @Volatile var failUpgradeCheck = false
        @Volatile var otaVersion = "1.0.0"
        /** `query/system/task`: 0 = no task, 1 = upload after maxTime minutes, 2 = upload at maxSize MB. */
        @Volatile var logTaskType = 0
        @Volatile var logTaskMaxTime = 0
        @Volatile var logTaskMaxSize = 0
        @Volatile var logTaskUploadCacheLog = false
        @Volatile var logUploadAllowed = true
        /** The assistant's tutorials ("get/device/assistant/tutorial"), by "tutorialType/manufacturer": their pictures under page/img/. */
        val assistantTutorials: MutableMap<String, List<String>> = Collections.synchronizedMap(hashMapOf(
            "1/Google" to listOf("keep-alive-settings.png", "keep-alive-battery.png"),
            "2/Google" to listOf("pair-hold-touch-pad.png", "pair-in-the-app.png")))
        /** Seconds between the timed-billing heartbeats that the translation quota asks for (sendDate). */
        @Volatile var billingHeartbeat = 5
        /** false: the AI chat answers that today's chats are used up. */
        @Volatile var aiChatsLeft = true
    }

    val data = Data()
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/im/"
    val ossEndpoint: String get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    /** Every request seen, as "METHOD path". */
    val requests: MutableList<String> = Collections.synchronizedList(ArrayList())
    /** The body of the last request to each API endpoint ("get/app/tutorial" ...). */
    val lastBodies: MutableMap<String, JsonObject> = Collections.synchronizedMap(HashMap())
    /** Bodies of `log/file/upload` reports. */
    val logReports: MutableList<JsonObject> = Collections.synchronizedList(ArrayList())
    /** Objects put into the storage stand-in: "bucket/object" to bytes. */
    val storedObjects: MutableMap<String, ByteArray> = Collections.synchronizedMap(LinkedHashMap())

    private val gson = Gson()
    private val tokens: MutableSet<String> = Collections.synchronizedSet(HashSet())
    /** Translation seconds per device sn; only [grantQuota] adds to it, nothing on the wire does. */
    private val quota: MutableMap<String, Int> = Collections.synchronizedMap(HashMap())

    /** Messages of the timed-billing socket, in order: heartbeats (type "1") and stop reports ("2"). */
    val billing: MutableList<JsonObject> = Collections.synchronizedList(ArrayList())

    /**
     * The timed-billing socket: it keeps each message; a stop report takes its usage off the
     * device's time, and a heartbeat once the link has been open as long as the device's time
     * lasts uses it up and drops the link (no close frame), which ends the session.
     */
    private val billingSocket = object : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
        val started = java.util.concurrent.CountDownLatch(1)
        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) = conn.setAttachment(System.currentTimeMillis())
        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}
        override fun onMessage(conn: WebSocket, message: String) {
            val report = JsonParser.parseString(message).asJsonObject
            val sn = report.str("sn") ?: ""
            if (report.str("type") == "2") {
                quota[sn] = maxOf(0, (quota[sn] ?: 0) - (report.get("usageDuration")?.asInt ?: 0))
            } else if ((System.currentTimeMillis() - conn.getAttachment<Long>()) / 1000 >= (quota[sn] ?: 0)) {
                quota[sn] = 0
                conn.closeConnection(CloseFrame.ABNORMAL_CLOSE, "quota used up")
            }
            billing += report
        }
        override fun onError(conn: WebSocket?, ex: Exception) {}
        override fun onStart() = started.countDown()
    }

    /** Bodies of the AI chat requests (`gpt/answer`). */
    val chatRequests: MutableList<JsonObject> = Collections.synchronizedList(ArrayList())

    /** Points the app at this server (base URL, Coze chat and storage endpoint). */
    fun install(): CompanyServer {
        System.setProperty("glasses.api.baseUrl", baseUrl)
        System.setProperty("glasses.billing.url", "ws://${server.address.address.hostAddress}:${billingSocket.port}/im/translate/rest/time")
        System.setProperty("glasses.coze.baseUrl", "http://${server.address.address.hostAddress}:${server.address.port}/coze/")
        System.setProperty("glasses.oss.endpoint", ossEndpoint)
        System.setProperty("glasses.internet.probeUrl", "${baseUrl}page/connectivity")
        return this
    }

    /** The app stays pointed at this machine, so a late request fails here instead of going out. */
    fun stop() {
        server.stop(0)
        billingSocket.stop(1000)
    }

    /** A purchase made outside the app: only a test calls this. */
    fun grantQuota(sn: String, seconds: Int) {
        quota[sn] = (quota[sn] ?: 0) + seconds
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        requests += "${ex.requestMethod} $path"
        try {
            when {
                path.startsWith("/im/page/") -> page(ex, path.removePrefix("/im/page/"))
                path == "/im/gpt/answer" -> gptAnswer(ex)
                path == "/coze/v3/chat" -> cozeChat(ex)
                path.startsWith("/im/") -> api(ex, path.removePrefix("/im/"))
                ex.requestMethod == "PUT" -> putObject(ex, path.removePrefix("/"))
                ex.requestMethod == "GET" && storedObjects.containsKey(path.removePrefix("/")) ->
                    send(ex, 200, "application/octet-stream", storedObjects[path.removePrefix("/")]!!)
                else -> send(ex, 404, "text/plain", "not found".toByteArray())
            }
        } catch (e: Exception) {
            send(ex, 500, "text/plain", e.toString().toByteArray())
        }
    }

    private fun api(ex: HttpExchange, endpoint: String) {
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val req: JsonObject = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
        lastBodies[endpoint] = req
        val token = ex.requestHeaders.getFirst("token")
        val reply: Map<String, Any?> = when (endpoint) {
            "air/get/token" -> {
                val t = UUID.randomUUID().toString()
                tokens += t
                result("200", null, token = t)
            }
            "apk/update" -> when {
                token == null || token !in tokens -> result("401", null, msg = "token invalid")
                data.failUpgradeCheck -> result("500", null, msg = "server busy")
                else -> result("200", mapOf(
                    "apkVersion" to data.apkVersion, "note" to data.apkNote,
                    "downloadUrl" to "${baseUrl}page/download/app-${data.apkVersion}.apk",
                    "forceUpdates" to data.forceUpdates))
            }
            "ota/update/go" -> result("200", mapOf(
                "otaVersion" to data.otaVersion, "note" to "Firmware ${data.otaVersion}",
                "downloadUrl" to "${baseUrl}page/download/firmware-${data.otaVersion}.bin",
                "forceUpdates" to "false"))
            "ota/update/version/data", "system/activation" -> result("200", null)
            "get/privacy" -> {
                val which = if (req.str("privacy") == "1") "user-agreement" else "privacy-policy"
                result("200", "${baseUrl}page/$which-${req.str("locale") ?: "en_US"}.html")
            }
            "get/app/tutorial" -> result("200", listOf(
                mapOf("id" to 1, "title" to "Getting started", "model" to "Go2",
                    "tutorialImagesUrl" to "${baseUrl}page/img/start.png", "number" to 1),
                mapOf("id" to 2, "title" to "Translation", "model" to "Go2",
                    "tutorialImagesUrl" to "${baseUrl}page/img/translate.png", "number" to 2)))
            "get/app/tutorial/detail/list" -> result("200", mapOf(
                "id" to (req.get("id")?.asInt ?: 1), "title" to "Getting started", "model" to "Go2",
                "videoList" to listOf(mapOf("id" to 1, "tutorialId" to 1, "model" to "Go2", "title" to "Pairing",
                    "videoUrl" to "${baseUrl}page/video/pairing.mp4", "videoCoverImage" to "${baseUrl}page/img/start.png", "number" to 1)),
                "textList" to listOf(mapOf("id" to 1, "tutorialId" to 1, "title" to "Wearing the glasses",
                    "dataList" to listOf(mapOf("id" to 1, "tutorialListId" to 1, "title" to "Fit",
                        "content" to "Adjust the nose pads until the display is level.", "notes" to "", "imagesUrl" to ""))),
                    guidePage(2, "Pairing", listOf("Turn on Bluetooth", "Keep the glasses close to the phone."),
                        "Bluetooth", "Find the glasses", "Hold the touch pad for 3 s", listOf("The light blinks blue.")),
                    guidePage(3, "Calls", listOf("Answer calls", "Calls show on the glasses."),
                        "Notice", "Before a call", "Step by step", listOf("Tap twice", "Answer", "Tap once to hang up")),
                    guidePage(4, "Wi-Fi for the glasses", listOf("Join a Wi-Fi network"), "Network", "Choose a network",
                        "", listOf("The glasses join the network that the phone names.")))))
            "get/device/assistant/tutorial" -> {
                val type = req.get("tutorialType")?.asInt ?: 0
                val steps = data.assistantTutorials["$type/${req.str("manufacturer")}"]
                if (steps == null) result("4004", null, msg = "no tutorial")
                else result("200", steps.map { "${baseUrl}page/img/$it" })
            }
            "translate/language/list" -> result("200", languages())
            "translate/decrypt/verification" -> result("4001", null, msg = "invalid exchange code")
            "translate/voice/verification/v2" -> {
                val sn = req.str("sn") ?: ""
                val seconds = quota[sn] ?: 0
                // A timed plan (package type 0): its time counts down (translationCountdown 0),
                // and the app sends a heartbeat every sendDate seconds while it translates.
                result("200", mapOf(
                    "translateV2" to mapOf("sn" to sn, "translateUserId" to 1, "packageType" to 0,
                        "limitStatus" to if (seconds > 0) 0 else 1, "freeQuota" to 0, "sumQuota" to seconds,
                        "payQuota" to seconds, "translationCountdown" to 0, "duration" to 0,
                        "pauseDuration" to 0, "receiveType" to 0, "translateId" to 1, "model" to req.str("model")),
                    "key" to "", "sendDate" to data.billingHeartbeat, "timeStamp" to System.currentTimeMillis(), "token" to ""))
            }
            "log/file/upload/verify" -> result("200", mapOf("uploadStatus" to data.logUploadAllowed))
            "log/file/upload" -> {
                logReports += req
                result("200", null)
            }
            "query/system/task" -> result("200", if (data.logTaskType == 0) null else mapOf(
                "id" to 7, "taskType" to data.logTaskType, "maxTime" to data.logTaskMaxTime,
                "maxSize" to data.logTaskMaxSize, "uploadCacheLog" to data.logTaskUploadCacheLog,
                "deviceUuid" to req.str("deviceUuid"), "status" to "0"))
            "gpt/role/type" -> linkedMapOf("code" to "9000", "msg" to "success", "data" to mapOf("contentList" to listOf(
                role(1, "Oral teacher", "You are an English teacher. Answer in short, simple English sentences."),
                role(3, "Assistant", "You are a helpful assistant on smart glasses. Answer briefly."),
                role(4, "Calendar", "Turn the request into 【时间】：yyyy-MM-dd HH:mm:ss and 【事件内容】：text."))))
            "app/config/contents/all" -> result("200", mapOf("contents" to mapOf("notice" to listOf(
                mapOf("appName" to "Messages", "packageName" to "com.google.android.apps.messaging", "id" to "1"),
                mapOf("appName" to "Phone", "packageName" to "com.google.android.dialer", "id" to "2")))))
            else -> result("404", null, msg = "no such endpoint")
        }
        send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).toByteArray())
    }

    private fun role(type: Int, name: String, prompt: String) = mapOf("id" to type, "roleType" to "$type",
        "roleName" to name, "roleContent" to prompt, "languageCode" to "en", "welcomeMessage" to "Hello!")

    /**
     * The AI chat: the answer to the last question, as a text stream in a few pieces, the last one
     * ending with the end tag; "[code:9007]" once the day's chats are used up.
     */
    private fun gptAnswer(ex: HttpExchange) {
        val req = JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
        chatRequests += req
        ex.responseHeaders.add("Content-Type", "text/plain;charset=utf-8")
        ex.sendResponseHeaders(200, 0)
        ex.responseBody.use { out ->
            if (!data.aiChatsLeft) {
                out.write("[code:9007]".toByteArray())
                return
            }
            val question = req.str("msg") ?: ""
            val pieces = ((if (req.get("roleType")?.asInt == 4) calendarEntry(question) else null) ?: answer(question)).chunked(12)
            pieces.forEachIndexed { i, piece ->
                out.write((if (i == pieces.size - 1) "$piece[END]" else piece).toByteArray())
                out.flush()
                Thread.sleep(20)
            }
        }
    }

    private fun answer(question: String) = "You said: \"$question\". Well done!"

    /** The calendar role's answer: the date and time that the request names, and the request. */
    private fun calendarEntry(question: String) = Regex("(\\d{4}-\\d{2}-\\d{2}) (\\d{2}:\\d{2})").find(question)
        ?.let { "【时间】：${it.groupValues[1]} ${it.groupValues[2]}:00\n【事件内容】：$question\n" }

    /** The Coze bot chat (v3/chat): the answer as server-sent message deltas, then "[DONE]". */
    private fun cozeChat(ex: HttpExchange) {
        val req = JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
        if (ex.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true) {
            send(ex, 401, "application/json", """{"code":4100,"msg":"authentication is invalid"}""".toByteArray())
            return
        }
        val question = req.getAsJsonArray("additional_messages").last().asJsonObject.str("content") ?: ""
        ex.responseHeaders.add("Content-Type", "text/event-stream")
        ex.sendResponseHeaders(200, 0)
        ex.responseBody.use { out ->
            answer(question).split(" ").forEachIndexed { i, word ->
                val delta = mapOf("id" to "msg$i", "conversation_id" to "conv1", "bot_id" to req.str("bot_id"),
                    "role" to "assistant", "type" to "answer", "content" to if (i == 0) word else " $word",
                    "content_type" to "text", "chat_id" to "chat1", "section_id" to "sec1",
                    "created_at" to 1700000000, "updated_at" to 1700000000)
                out.write("event:conversation.message.delta\ndata:${gson.toJson(delta)}\n\n".toByteArray())
                out.flush()
            }
            out.write("event:done\ndata:\"[DONE]\"\n\n".toByteArray())
        }
    }

    private fun result(code: String, data: Any?, msg: String = "success", token: String = ""): Map<String, Any?> =
        linkedMapOf("code" to code, "msg" to msg, "token" to token, "data" to data)

    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

    /** A guide page of the GO2 tutorial: its texts, and a block with one titled list of steps. */
    private fun guidePage(id: Int, title: String, texts: List<String>, blockTitle: String, stepsTitle: String,
                          stepsSubTitle: String, steps: List<String>) = mapOf(
        "id" to id, "tutorialId" to 1, "title" to title,
        "dataList" to texts.mapIndexed { i, text -> mapOf("id" to i + 1, "tutorialListId" to id, "content" to text) },
        "content" to mapOf("title" to blockTitle, "textList" to listOf(mapOf("title" to stepsTitle,
            "subTitle" to stepsSubTitle, "dataList" to steps.map { mapOf("content" to it) }))))

    private fun languages(): Map<String, Any> {
        fun local(name: String) = mapOf("de" to name, "en" to name, "es" to name, "fr" to name, "it" to name,
            "ja" to name, "ko" to name, "pt" to name, "ru" to name, "th" to name, "zh" to name)
        // A language ("en") with its one accent ("en-US"), the code that the glasses use.
        fun language(code: String, accent: String, name: String, sort: Int) = mapOf("code" to code, "name" to name,
            "languageSort" to sort, "local" to local(name), "accentsList" to listOf(mapOf(
                "code" to accent, "name" to name, "accentsSort" to 1, "local" to local(name),
                "ttsFemale" to "$accent-female", "ttsMale" to "$accent-male")))
        return mapOf("version" to 1, "data" to listOf(
            mapOf("code" to "asia", "name" to "Asia", "regionSort" to 1, "local" to local("Asia"),
                "languageList" to listOf(language("zh", "zh-CN", "Chinese", 1), language("ja", "ja-JP", "Japanese", 2))),
            mapOf("code" to "europe", "name" to "Europe", "regionSort" to 2, "local" to local("Europe"),
                "languageList" to listOf(language("en", "en-US", "English", 1), language("fr", "fr-FR", "French", 2)))))
    }

    private fun page(ex: HttpExchange, name: String) {
        if (name.startsWith("download/firmware-") && name.endsWith(".bin")) {
            // the GO glasses' firmware image of that version, as they report versions ("V1.2.3")
            val version = name.removePrefix("download/firmware-").removeSuffix(".bin")
            send(ex, 200, "application/octet-stream", GoGlasses.firmwareImage("V$version"))
            return
        }
        if (name.startsWith("img/")) {
            send(ex, 200, "image/png", placeholderPicture)
            return
        }
        val title = URLDecoder.decode(name.substringBeforeLast('.'), "UTF-8").replace('-', ' ')
        val html = "<html><head><title>$title</title></head><body><h1>$title</h1>" +
            "<p>Stand-in page served by the local company server.</p></body></html>"
        send(ex, 200, "text/html;charset=utf-8", html.toByteArray())
    }

    /** Cloud storage: a PUT of an object (path style, /bucket/object) is kept in memory. */
    private fun putObject(ex: HttpExchange, key: String) {
        val bytes = ex.requestBody.readBytes()
        storedObjects[key] = bytes
        val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }
        ex.responseHeaders.add("ETag", "\"$md5\"")
        ex.responseHeaders.add("x-oss-request-id", UUID.randomUUID().toString())
        ex.responseHeaders.add("Server", "standin")
        ex.sendResponseHeaders(200, -1)
        ex.close()
    }

    /** The pictures under page/img/: a plain placeholder, one solid blue-grey rectangle (PNG). */
    private val placeholderPicture: ByteArray by lazy {
        val image = BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x5C7A99); fillRect(0, 0, 320, 180); dispose() }
        ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Starts a server on a free port of the loopback interface. */
        @JvmStatic
        fun start(): CompanyServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = CompanyServer(http)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "company-standin").apply { isDaemon = true } }
            http.start()
            server.billingSocket.start()
            server.billingSocket.started.await()
            return server
        }
    }
}
