// Stand-in for the chat-bot server that the LLM chat client talks to (com.caldano.inmo_llm_module: POST /im/bot/check, POST /im/bot/upload/file, the WebSocket /im/bot/websocket/<conversationId>, and the file uploader's POST /upload): a small HTTP server and a WebSocket server on this machine answering from their own data. No language model can be had here: an answer is built from the question, the conversation so far and its pictures, and streamed word by word. The client reaches it through the system properties "glasses.llm.baseUrl" and "glasses.llm.socketUrl".
package standin

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.Collections
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

class BotServer private constructor(private val http: HttpServer) {

    /** What the stand-in answers; tests change it before the client asks. */
    class Data {
        /** Devices that may chat, by sn. */
        val devices: MutableSet<String> = Collections.synchronizedSet(mutableSetOf("GO2-DEMO-0001"))
        @Volatile var modelType = 1
        @Volatile var prologue = "Hello, what can I do for you?"
        /** Pictures it recognises, by MD5 of their bytes: manufacturer to tutorial type. */
        val knownPictures: MutableMap<String, Pair<String, Int>> = Collections.synchronizedMap(HashMap())
    }

    val data = Data()
    val baseUrl: String get() = "http://${http.address.address.hostAddress}:${http.address.port}/"
    val socketUrl: String get() = "ws://${socket.address.address.hostAddress}:${socket.port}"

    /** Every HTTP request seen, as "METHOD path". */
    val requests: MutableList<String> = Collections.synchronizedList(ArrayList())
    /** Every text the WebSocket received, in order. */
    val received: MutableList<String> = Collections.synchronizedList(ArrayList())
    /** Stored pictures and files, by the path under which they are served. */
    val files: MutableMap<String, ByteArray> = Collections.synchronizedMap(LinkedHashMap())

    private val gson = Gson()
    /** Conversation id to device sn. */
    private val conversations: MutableMap<String, String> = Collections.synchronizedMap(HashMap())
    /** Sockets whose answer was stopped by "[code:stop]". */
    private val stopped: MutableSet<WebSocket> = Collections.synchronizedSet(HashSet())

    private val socket = object : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
        val started = CountDownLatch(1)
        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
            val id = handshake.resourceDescriptor.substringAfterLast('/')
            if (!handshake.resourceDescriptor.startsWith("/im/bot/websocket/") || id !in conversations) {
                conn.close(1008, "unknown conversation")
            }
        }
        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}
        override fun onMessage(conn: WebSocket, message: String) {
            received += message
            when (message) {
                "heartbeat" -> {}
                "[code:stop]" -> stopped += conn
                else -> answer(conn, message)
            }
        }
        override fun onError(conn: WebSocket?, ex: Exception) {}
        override fun onStart() = started.countDown()
    }

    /** Points the chat client at this server. */
    fun install(): BotServer {
        System.setProperty("glasses.llm.baseUrl", baseUrl)
        System.setProperty("glasses.llm.socketUrl", socketUrl)
        return this
    }

    /** The client stays pointed at this machine, so a late request fails here instead of going out. */
    fun stop() {
        http.stop(0)
        socket.stop(1000)
    }

    private fun answer(conn: WebSocket, message: String) {
        val request = try {
            JsonParser.parseString(message).asJsonObject
        } catch (e: Exception) {
            conn.send(gson.toJson(mapOf("code" to "400", "msg" to "not a chat message")))
            return
        }
        val query = request.get("query")?.asString ?: ""
        val turns = request.getAsJsonArray("messages")?.size() ?: 0
        val images = request.get("images")?.asString.orEmpty().split(',').filter { it.isNotBlank() }
        val reply = buildString {
            append("You asked: \"$query\".")
            if (turns > 1) append(" This is turn ${(turns + 1) / 2} of our conversation.")
            if (images.isNotEmpty()) append(" I got ${images.size} picture(s).")
        }
        stopped -= conn
        Thread {
            for (word in reply.split(' ')) {
                if (conn in stopped || !conn.isOpen) break
                conn.send(gson.toJson(mapOf("code" to "200", "data" to "$word ")))
            }
            if (conn.isOpen) conn.send(gson.toJson(mapOf("code" to "200", "data" to "[DONE]")))
        }.start()
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        requests += "${ex.requestMethod} $path"
        try {
            when {
                path == "/im/bot/check" -> {
                    val sn = JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8))
                        .asJsonObject.get("sn")?.asString
                    if (sn == null || sn !in data.devices) {
                        json(ex, mapOf("code" to "4004", "msg" to "device not found"))
                    } else {
                        val id = UUID.randomUUID().toString()
                        conversations[id] = sn
                        json(ex, mapOf("code" to "200", "msg" to "success", "data" to mapOf(
                            "modelType" to data.modelType, "conversationId" to id, "prologue" to data.prologue,
                            "suggestedQuestions" to listOf("What can you do?", "What is in this picture?"))))
                    }
                }
                path == "/im/bot/upload/file" -> {
                    val parts = multipart(ex)
                    val picture = parts["file"]
                    if (picture == null || parts["conversationId"]?.toString(Charsets.UTF_8) !in conversations) {
                        json(ex, mapOf("code" to "4001", "msg" to "unknown conversation or no file"))
                    } else {
                        val md5 = MessageDigest.getInstance("MD5").digest(picture).joinToString("") { "%02x".format(it) }
                        files["/files/$md5"] = picture
                        val known = data.knownPictures[md5]
                        json(ex, mapOf("code" to "200", "msg" to "success", "data" to mapOf(
                            "tutorialType" to (known?.second ?: 0), "manufacturer" to known?.first,
                            "pictureUrlList" to listOf("${baseUrl}files/$md5"))))
                    }
                }
                path == "/upload" -> {
                    val parts = multipart(ex)
                    val file = parts["file"] ?: ByteArray(0)
                    val name = "/files/" + UUID.randomUUID()
                    files[name] = file
                    send(ex, 200, "text/plain", "${file.size} bytes stored at ${baseUrl.trimEnd('/')}$name " +
                        "(${parts["description"]?.toString(Charsets.UTF_8)})")
                }
                ex.requestMethod == "GET" && path in files ->
                    ex.sendResponseHeaders(200, files[path]!!.size.toLong()).also { ex.responseBody.use { it.write(files[path]) } }
                else -> send(ex, 404, "text/plain", "not found")
            }
        } catch (e: Exception) {
            send(ex, 500, "text/plain", e.toString())
        }
    }

    /** The named parts of a multipart/form-data body. */
    private fun multipart(ex: HttpExchange): Map<String, ByteArray> {
        val boundary = ("--" + ex.requestHeaders.getFirst("Content-Type").substringAfter("boundary=")).toByteArray()
        val body = ex.requestBody.readBytes()
        val parts = HashMap<String, ByteArray>()
        var start = indexOf(body, boundary, 0)
        while (start >= 0) {
            val next = indexOf(body, boundary, start + boundary.size)
            if (next < 0) break
            val part = body.copyOfRange(start + boundary.size + 2, next - 2)
            val headerEnd = indexOf(part, "\r\n\r\n".toByteArray(), 0)
            val headers = String(part, 0, headerEnd, Charsets.UTF_8)
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            if (name != null) parts[name] = part.copyOfRange(headerEnd + 4, part.size)
            start = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, what: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - what.size) {
            for (j in what.indices) if (data[i + j] != what[j]) continue@outer
            return i
        }
        return -1
    }

    private fun json(ex: HttpExchange, reply: Any) = send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply))

    private fun send(ex: HttpExchange, status: Int, type: String, text: String) {
        val bytes = text.toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Starts both servers on free ports of the loopback interface. */
        @JvmStatic
        fun start(): BotServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = BotServer(http)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "bot-standin").apply { isDaemon = true } }
            http.start()
            server.socket.isReuseAddr = true
            server.socket.start()
            server.socket.started.await()
            return server
        }
    }
}
