// Stand-in for the music content server that the music client talks to (com.iflytek.aiui.player: the /kuwo/ endpoints of both API generations, /music/userinfo, and the play-record log GET /music): a small HTTP server on this machine answering from its own catalogue, accounts and orders. It checks the request credentials, device activation, SMS codes and VIP formats. VIP, paid orders and auto-renew signing are purchases: every order stays unpaid and no account is VIP or signed until a test's own call (payOrder, signAutoRenew) says so. The client reaches it through the system property "glasses.music.baseUrl".
package standin

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random

/**
 * Every request enters handle, which records it, merges the query and form-body parameters (the
 * body wins on a clash) and routes /kuwo/ paths to kuwo; every answer handle sends goes out with
 * HTTP status 200, and the outcome is in its JSON code or rc field. kuwo checks the caller by API
 * generation and takes as the caller's key either the installation token (older) or the serial
 * number (newer). It resolves the account from kuwoToken or from that key's login, reads
 * skip/pn/start and size/rn/count as paging, and folds a numeric last path segment into an {id}
 * route. State flows between calls: sendsms stores a code and ticket that login must match and
 * then consumes, login binds the key to an account, and orderAndPay creates the orders that
 * orderStatus reports.
 */
class MusicServer private constructor(private val server: HttpServer) {

    class Song(val id: Long, val name: String, val singerId: Long, val albumId: Long, val duration: Int)
    class Singer(val id: Long, val name: String, val country: String, val rankId: String, val hot: Boolean)
    class Album(val id: Long, val name: String, val singerId: Long, val releaseDate: String)
    class PlayList(val id: Long, val title: String, val songs: List<Long>, val playNum: Long)
    class Account(val mobile: String) {
        val token = UUID.randomUUID().toString()
        @Volatile var vipUntil = 0L
        /** Auto-renew / no-password signings, as "type/payType". */
        val signed: MutableSet<String> = Collections.synchronizedSet(HashSet())
    }
    class Order(val id: Long, val account: Account, val product: String, val payType: String, val autoPay: Boolean) {
        @Volatile var paid = false
    }

    /** The catalogue and the apps that may call; tests may change them before the client asks. */
    class Data {
        /** appId to appKey. */
        val apps: MutableMap<String, String> = Collections.synchronizedMap(hashMapOf("music-demo" to "demo-key"))
        val singers = mutableListOf(Singer(1, "Lin Hai", "China", "1", true), Singer(2, "Mei Yun", "China", "2", true),
            Singer(3, "The Tides", "UK", "9", false))
        val albums = mutableListOf(Album(11, "Harbour Lights", 1, "2021-05-01"), Album(12, "Night Train", 1, "2023-09-12"),
            Album(21, "Spring Rain", 2, "2022-03-20"), Album(31, "Low Water", 3, "2020-11-02"))
        val songs = mutableListOf(Song(101, "Harbour Lights", 1, 11, 214), Song(102, "Lanterns", 1, 11, 187),
            Song(103, "Night Train", 1, 12, 240), Song(201, "Spring Rain", 2, 21, 199), Song(202, "Paper Boats", 2, 21, 176),
            Song(301, "Low Water", 3, 31, 251))
        val playLists = mutableListOf(PlayList(1001, "Morning Drive", listOf(101, 201, 301), 5200),
            PlayList(1002, "Quiet Evening", listOf(102, 202, 103), 3100))
        /** Formats only VIP accounts get. */
        val vipFormats = setOf("flac", "320kmp3")
        val payTypes = listOf("alipay", "wxpay")
        /** productType to name, price and VIP days. */
        val products = mapOf("month" to Triple("VIP month", 15.0f, 31), "year" to Triple("VIP year", 148.0f, 366))
    }

    val data = Data()
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    /** Every request seen, as "METHOD path", and its parameters. */
    val requests: MutableList<Pair<String, Map<String, String>>> = Collections.synchronizedList(ArrayList())
    /** The SMS code last sent to each mobile (what the user reads on the phone). */
    val smsCodes: MutableMap<String, String> = Collections.synchronizedMap(HashMap())
    /** Play records received by the log endpoint. */
    val playRecords: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())
    val orders: MutableMap<Long, Order> = Collections.synchronizedMap(LinkedHashMap())

    private val gson = Gson()
    private val activated: MutableSet<String> = Collections.synchronizedSet(HashSet())
    private val tickets: MutableMap<String, String> = Collections.synchronizedMap(HashMap())
    private val accounts: MutableMap<String, Account> = Collections.synchronizedMap(HashMap())
    /** Device serial number (or, in the older generation, installation token) to the account logged in there. */
    private val bound: MutableMap<String, Account> = Collections.synchronizedMap(HashMap())
    /** Favourites of a device or installation: liked playlists, and songs added to a playlist id. */
    private val likedPlayLists: MutableMap<String, MutableSet<Long>> = Collections.synchronizedMap(HashMap())
    private val addedSongs: MutableMap<String, MutableSet<Long>> = Collections.synchronizedMap(HashMap())
    private val orderIds = AtomicLong(5000)

    /** Points the music client at this server. */
    fun install(): MusicServer {
        System.setProperty("glasses.music.baseUrl", baseUrl)
        return this
    }

    /** The client stays pointed at this machine, so a late request fails here instead of going out. */
    fun stop() {
        server.stop(0)
    }

    /** The user pays the order outside the app (a test's own call): the account becomes VIP, signed for auto-renew when asked. */
    fun payOrder(orderId: Long) {
        val order = orders[orderId] ?: return
        order.paid = true
        val days = data.products[order.product]?.third ?: 0
        order.account.vipUntil = maxOf(order.account.vipUntil, System.currentTimeMillis()) + days * 86_400_000L
        if (order.autoPay) order.account.signed += "autoPay/${order.payType}"
    }

    /** The user signs auto-renew or no-password payment outside the app (a test's own call). */
    fun signAutoRenew(mobile: String, type: String, payType: String) {
        account(mobile).signed += "$type/$payType"
    }

    private fun account(mobile: String) = accounts.getOrPut(mobile) { Account(mobile) }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val p = params(ex.requestURI.rawQuery) + params(ex.requestBody.readBytes().toString(Charsets.UTF_8))
        requests += "${ex.requestMethod} $path" to p
        val reply: Any = try {
            when {
                path == "/music" -> {
                    playRecords += p
                    mapOf("code" to 200, "msg" to "recorded")
                }
                path == "/music/userinfo" -> if (p["kw"].isNullOrEmpty()) mapOf("rc" to "4", "msg" to "no credentials")
                    else mapOf("rc" to "0", "sid" to UUID.randomUUID().toString(), "total" to "1", "offset" to "0", "limit" to "1",
                        "result" to listOf(userOf(bound[p["token"]])))
                path.startsWith("/kuwo/") -> kuwo(path.removePrefix("/kuwo/"), p)
                else -> mapOf("code" to 404, "msg" to "no such endpoint")
            }
        } catch (e: Exception) {
            mapOf("code" to 500, "msg" to e.toString())
        }
        val bytes = gson.toJson(reply).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun params(text: String?): Map<String, String> =
        (text ?: "").split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    private fun ok(vararg fields: Pair<String, Any?>) = mapOf("code" to 200, "msg" to "success") + fields
    private fun fail(code: Int, msg: String) = mapOf("code" to code, "msg" to msg)

    private fun kuwo(endpoint: String, p: Map<String, String>): Map<String, Any?> {
        // The older generation signs with kw, idx and token; the newer with appId, appKey and an MD5 token.
        val older = p.containsKey("kw")
        if (older) {
            if (p["kw"].isNullOrEmpty() || p["idx"].isNullOrEmpty() || p["token"].isNullOrEmpty()) return fail(401, "invalid kw")
        } else {
            val key = data.apps[p["appId"]]
            val token = MessageDigest.getInstance("MD5").digest("${p["appId"]}$key${p["timestamp"]}".toByteArray())
                .joinToString("") { "%02x".format(it) }
            if (key == null || key != p["appKey"] || token != p["token"]) return fail(401, "invalid token")
            val sn = p["serialNumber"] ?: ""
            if (endpoint == "active") {
                if (sn.isEmpty()) return fail(400, "no serialNumber")
                return if (activated.add(sn)) ok() else fail(409, "该设备已被激活")
            }
            if (sn !in activated) return fail(403, "device not activated")
        }
        val who = if (older) p["token"]!! else p["serialNumber"]!!
        val account = p["kuwoToken"]?.let { t -> accounts.values.firstOrNull { it.token == t } } ?: bound[who]
        val skip = (p["skip"] ?: p["pn"] ?: p["start"])?.toIntOrNull() ?: 0
        val size = (p["size"] ?: p["rn"] ?: p["count"])?.toIntOrNull() ?: 10
        val segments = endpoint.split('/')
        val route = when {
            endpoint.startsWith("singer/classify/") || segments.last().toLongOrNull() != null ->
                segments.dropLast(1).joinToString("/") + "/{id}"
            else -> endpoint
        }
        return when (route) {
            "msgCode", "sendsms" -> {
                val mobile = p["mobile"] ?: ""
                if (!Regex("1\\d{10}").matches(mobile)) return fail(400, "invalid mobile")
                val tm = UUID.randomUUID().toString()
                smsCodes[mobile] = "%06d".format(Random.nextInt(1_000_000))
                tickets[mobile] = tm
                ok("data" to mapOf("tm" to tm))
            }
            "login" -> {
                val mobile = p["mobile"] ?: ""
                if (smsCodes[mobile] == null || smsCodes[mobile] != p["code"] || tickets[mobile] != (p["encryptionText"] ?: p["tm"]))
                    return fail(402, "wrong SMS code")
                smsCodes -= mobile
                val user = account(mobile)
                bound[who] = user
                ok("data" to mapOf("s" to URLEncoder.encode(user.token, "UTF-8")))
            }
            "unbind" -> if (bound.remove(who) == null) fail(401, "not logged in") else ok()
            "user", "userInfo" -> if (account == null) fail(401, "not logged in") else ok("account" to mapOf("account_data" to userOf(account)))
            "recommendedDailyPlaylist", "playlist/recommend" -> {
                val sorted = if (p["sort"] in setOf("new", "1")) data.playLists.sortedByDescending { it.id } else data.playLists.sortedByDescending { it.playNum }
                ok("data" to page(sorted, skip, size, ::playListOf))
            }
            "recommendedDailyMusic" -> ok("data" to page(data.songs.shuffled(Random(System.currentTimeMillis() / 86_400_000L)), 0, 10, ::songOf))
            "playlist/dailyMusic" -> ok("data" to data.songs.shuffled(Random(System.currentTimeMillis() / 86_400_000L)).take(10).map(::songOf))
            "playList/favorite/{id}", "playlist/like_playlist" -> {
                val id = segments.last().toLongOrNull() ?: p["pid"]?.toLongOrNull()
                if (data.playLists.none { it.id == id }) return fail(404, "no such playlist")
                val liked = likedPlayLists.getOrPut(who) { Collections.synchronizedSet(LinkedHashSet()) }
                if (p["op"] in setOf("FAVORITE", "add")) liked += id!! else liked -= id!!
                ok()
            }
            "favoritePlayLists", "playlist/get_collect_playlist" ->
                ok("data" to page(data.playLists.filter { it.id in likedPlayLists[who].orEmpty() }, skip, size, ::playListOf))
            "playList/music/favorite/{id}", "playlist/music/update" -> {
                val key = "$who/" + (segments.last().toLongOrNull() ?: p["pid"] ?: "")
                val ids = (p["musicIds"] ?: p["ids"] ?: "").split(',').mapNotNull { it.trim().toLongOrNull() }
                if (ids.isEmpty() || ids.any { id -> data.songs.none { it.id == id } }) return fail(404, "no such song")
                val added = addedSongs.getOrPut(key) { Collections.synchronizedSet(LinkedHashSet()) }
                if (p["op"] in setOf("FAVORITE", "ADD")) added += ids else added -= ids.toSet()
                ok()
            }
            "playList/music/{id}", "playlistDetail", "playlist/getMusicByPid" -> {
                val pid = segments.last().toLongOrNull() ?: (p["playlistId"] ?: p["pid"])?.toLongOrNull()
                val ids = (data.playLists.firstOrNull { it.id == pid }?.songs.orEmpty()) + addedSongs["$who/$pid"].orEmpty()
                ok("data" to page(ids.distinct().mapNotNull { id -> data.songs.firstOrNull { it.id == id } }, skip, size, ::songOf))
            }
            "singer/classify/{id}", "artist/artist_classify" -> {
                val category = if (route.startsWith("singer")) segments.last() else p["category"]
                val rank = p["rankId"] ?: p["prefix"] ?: "0"
                ok("data" to page(data.singers.filter { (category != "hot" || it.hot) && (rank == "0" || it.rankId == rank) }, skip, size, ::singerOf))
            }
            "searchSinger", "artist/search_artist" ->
                ok("data" to page(data.singers.filter { it.name.contains(p["key"] ?: "", ignoreCase = true) }, skip, size, ::singerOf))
            "albums/{id}", "artist/artist_album" -> {
                val singer = segments.last().toLongOrNull() ?: p["id"]?.toLongOrNull()
                val albums = data.albums.filter { it.singerId == singer }.sortedByDescending { it.releaseDate }
                ok("data" to page(if (p["sort"] in setOf("hot", "0")) albums.sortedByDescending { a -> data.songs.count { it.albumId == a.id } } else albums,
                    skip, size, ::albumOf))
            }
            "albumsSong", "album/music" -> {
                val album = (p["albumId"] ?: p["id"])?.toLongOrNull()
                ok("data" to page(data.songs.filter { it.albumId == album }, skip, size, ::songOf))
            }
            "lrc", "get_lyric" -> {
                val song = data.songs.firstOrNull { it.id.toString() == (p["sid"] ?: p["itemid"]) } ?: return fail(404, "no such song")
                // The lyric is four generated lines, "<song name>, line n", spaced evenly over the
                // song: a 214-second song gets the times 0.00, 53.50, 107.00 and 160.50. The music
                // service returns the song's actual lyric instead.
                ok("data" to mapOf("lyric" to (0 until 4).map { i ->
                    mapOf("lineLyric" to "${song.name}, line ${i + 1}", "time" to "%.2f".format(i * song.duration / 4.0)) }))
            }
            "getUrl", "tranklink" -> {
                val song = data.songs.firstOrNull { it.id.toString() == (p["sid"] ?: p["itemid"]) } ?: return fail(404, "no such song")
                val format = p["type"] ?: p["format"] ?: "128kmp3"
                if (format in data.vipFormats && (account?.vipUntil ?: 0) < System.currentTimeMillis()) return fail(403, "VIP only: $format")
                val urls = listOf(audioUrl(song, format))
                ok("data" to urls, "result" to urls)
            }
            "listAuditionUrls" -> {
                val items = JsonParser.parseString(p["data"] ?: "[]").asJsonArray.map { it.asJsonObject }
                ok("data" to mapOf("list" to items.mapNotNull { item ->
                    val id = (item.get("sid") ?: item.get("itemid"))?.asString
                    data.songs.firstOrNull { it.id.toString() == id }?.let { audioUrl(it, "128kmp3") } }))
            }
            "payType" -> ok("payTypes" to data.payTypes.map { mapOf("payType" to it) })
            "productType" -> ok("productTypes" to data.products.map { (type, v) -> mapOf("productType" to type, "name" to v.first, "price" to v.second) })
            "isNopassOrRenewal" -> {
                val user = account ?: return fail(401, "not logged in")
                val signed = "${p["type"]}/${p["payType"]}" in user.signed
                ok("data" to mapOf("status" to if (signed) 1 else 0, "sign_date" to if (signed) "2026-01-01" else ""))
            }
            "unsignNopassOrRenewal" -> {
                val user = account ?: return fail(401, "not logged in")
                if (user.signed.remove("${p["type"]}/${p["payType"]}")) ok() else fail(404, "not signed")
            }
            "orderAndPay", "orderAndPayTrial", "orderAndpay" -> {
                val user = account ?: return fail(401, "not logged in")
                val product = data.products[p["productType"]] ?: return fail(404, "no such product")
                if (p["payType"] !in data.payTypes) return fail(404, "no such pay type")
                val order = Order(orderIds.incrementAndGet(), user, p["productType"]!!, p["payType"]!!, p["autoPay"] in setOf("1", "yes"))
                orders[order.id] = order
                // The QR code encodes $baseUrl/pay/<id>. No route here serves that path, so
                // fetching it gives the JSON "no such endpoint" reply and not a payment page. The
                // trial variant differs only in the price it reports, 0.
                ok("data" to mapOf("orderId" to order.id, "payOrderId" to "P${order.id}",
                    "price" to if (endpoint == "orderAndPayTrial") 0.0f else product.second,
                    "qrcode" to URLEncoder.encode("$baseUrl/pay/${order.id}", "UTF-8")))
            }
            "orderStatus" -> {
                val order = orders[p["orderId"]?.toLongOrNull()] ?: return fail(404, "no such order")
                ok("data" to mapOf("orderId" to order.id, "status" to if (order.paid) 1 else 0))
            }
            else -> fail(404, "no such endpoint")
        }
    }

    private fun <T> page(all: List<T>, skip: Int, size: Int, map: (T) -> Map<String, Any?>) =
        mapOf("total" to all.size.toString(), "list" to all.drop(skip).take(size).map(map))

    private fun userOf(user: Account?) = mapOf(
        "avatar_url" to "", "vip_type" to if ((user?.vipUntil ?: 0) > System.currentTimeMillis()) "vip" else "",
        "is_vip" to ((user?.vipUntil ?: 0) > System.currentTimeMillis()), "expire_at" to (user?.vipUntil ?: 0L),
        "username" to (user?.mobile?.replaceRange(3, 7, "****") ?: "guest"),
        "token" to URLEncoder.encode(user?.token ?: "", "UTF-8"), "info" to "")

    private fun singerOf(s: Singer) = mapOf("name" to s.name, "id" to s.id, "headPic" to "", "country" to s.country,
        "musicNum" to data.songs.count { it.singerId == s.id }, "albumNum" to data.albums.count { it.singerId == s.id }.toString())

    private fun albumOf(a: Album) = mapOf("name" to a.name, "id" to a.id, "artistId" to a.singerId, "releaseDate" to a.releaseDate,
        "artist" to data.singers.first { it.id == a.singerId }.name, "musicNum" to data.songs.count { it.albumId == a.id },
        "pic" to "", "pic120" to "", "pic300" to "", "pic500" to "")

    private fun playListOf(l: PlayList) = mapOf("id" to l.id, "title" to l.title, "playNum" to l.playNum,
        "favorcnt" to likedPlayLists.values.count { l.id in it }, "musicnum" to l.songs.size, "pic" to "", "info" to "")

    private fun songOf(s: Song): Map<String, Any?> {
        val album = data.albums.first { it.id == s.albumId }
        val formats = listOf("flac", "320kmp3", "128kmp3", "24kaac")
        return mapOf("id" to s.id, "name" to s.name, "artist" to data.singers.first { it.id == s.singerId }.name,
            "artistId" to s.singerId, "album" to album.name, "albumId" to album.id, "releaseDate" to album.releaseDate,
            "duration" to s.duration, "format" to formats, "noVipFormat" to formats - data.vipFormats,
            "musicSize" to formats.map { mapOf("format" to it, "size" to "${s.duration * 16}KB") }, "online" to 1,
            "isdownload" to "0", "isListener" to "1", "overseasCopyright" to "0", "overseasPay" to "0",
            "payInfo" to mapOf("canTryListen" to 1), "pic" to "", "pic120" to "", "pic300" to "", "pic500" to "")
    }

    /**
     * The audio path points back at this server, which has no /audio/ route, so fetching it gives
     * the JSON "no such endpoint" reply rather than the audio file a music service link serves.
     * expiretime is set an hour ahead, but nothing here checks it.
     */
    private fun audioUrl(s: Song, format: String) = mapOf("itemid" to s.id.toString(), "source" to "kuwo",
        "audiopath" to "$baseUrl/audio/${s.id}.$format", "expiretime" to (System.currentTimeMillis() + 3_600_000).toString())

    companion object {
        /** Starts a server on a free port of the loopback interface. */
        @JvmStatic
        fun start(): MusicServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = MusicServer(http)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "music-standin").apply { isDaemon = true } }
            http.start()
            return server
        }
    }
}
