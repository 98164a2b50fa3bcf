// Stand-in for the real-time speech recognition socket service (wss://rtasr.xfyun.cn/v1/ws, a cloud service that can't be had here): a small WebSocket server on this machine that checks the signed query as the service does, answers "started", takes the audio, and, once it has heard a second of 16 kHz audio, reports as recognised the sentence that the test says was spoken. It recognises nothing itself.
package standin

import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Base64
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class AsrServer private constructor(
    /** The account the service knows: the app id and its secret (as in the app's raw config). */
    val appId: String,
    private val secret: String,
) : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {

    /** What the speaker says next; null: silence. */
    @Volatile var utterance: String? = null
    /** The query of each connection that was let in, name to value. */
    val sessions: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())
    /** Connections refused for a wrong signature. */
    @Volatile var refused = 0
    @Volatile var heardBytes = 0L
        private set

    private val started = CountDownLatch(1)
    private val pending = HashMap<WebSocket, Int>()

    /** Points the app at this server. */
    fun install(): AsrServer {
        System.setProperty("glasses.asr.url", "ws://${address.address.hostAddress}:$port/v1/ws")
        return this
    }

    override fun onStart() = started.countDown()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        val query = handshake.resourceDescriptor.substringAfter('?', "").split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val ts = query["ts"] ?: ""
        if (query["appid"] != appId || query["signa"] != sign(md5(appId + ts), secret)) {
            refused++
            conn.send("""{"action":"error","code":"10105","data":"","desc":"illegal access|invalid signa","sid":""}""")
            conn.close(1000)
            return
        }
        sessions += query
        synchronized(pending) { pending[conn] = 0 }
        conn.send("""{"action":"started","code":"0","data":"","desc":"success","sid":"standin-${sessions.size}"}""")
    }

    override fun onMessage(conn: WebSocket, message: ByteBuffer) {
        val size = message.remaining()
        heardBytes += size
        val heard = synchronized(pending) { (pending[conn] ?: return) + size }
        val said = utterance
        if (heard >= 32000 && said != null) {
            utterance = null
            synchronized(pending) { pending[conn] = 0 }
            conn.send(result(said))
        } else {
            synchronized(pending) { pending[conn] = heard }
        }
    }

    override fun onMessage(conn: WebSocket, message: String) {}

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        synchronized(pending) { pending.remove(conn) }
    }

    override fun onError(conn: WebSocket?, ex: Exception) {}

    /** A final sentence as the service sends it: the words under data.cn.st.rt[].ws[].cw[].w. */
    private fun result(text: String): String {
        val words = text.split(' ').filter { it.isNotEmpty() }.mapIndexed { i, w ->
            """{"cw":[{"w":"${if (i > 0) " " else ""}$w","wp":"n"}],"wb":$i,"we":${i + 1}}"""
        }
        val data = """{"cn":{"st":{"bg":"0","ed":"1000","rt":[{"ws":[${words.joinToString(",")}]}],"type":"0"}},"seg_id":0}"""
        return """{"action":"result","code":"0","data":${com.google.gson.Gson().toJson(data)},"desc":"success","sid":"standin"}"""
    }

    companion object {
        /** Starts a server on a free port of the loopback interface. */
        fun start(appId: String = "YOUR_IFLYTEK_APP_ID", secret: String = "YOUR_IFLYTEK_APP_SECRET"): AsrServer {
            val server = AsrServer(appId, secret)
            server.isReuseAddr = true
            server.start()
            check(server.started.await(10, TimeUnit.SECONDS)) { "the ASR stand-in did not start" }
            return server
        }

        private fun md5(text: String) =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        private fun sign(text: String, key: String): String {
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA1"))
            return Base64.getEncoder().encodeToString(mac.doFinal(text.toByteArray()))
        }
    }
}
