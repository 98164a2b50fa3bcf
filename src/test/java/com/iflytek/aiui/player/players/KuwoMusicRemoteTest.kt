package com.iflytek.aiui.player.players

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.iflytek.aiui.player.common.data.MetaItem
import com.iflytek.aiui.player.common.default_.DefaultMediaPlayer
import com.iflytek.aiui.player.common.logger.HttpLogger
import com.iflytek.aiui.player.common.player.MetaState
import com.iflytek.aiui.player.common.rpc.RPC
import com.iflytek.aiui.player.common.storage.Storage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.MusicServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KuwoMusicRemoteTest {
    /**
     * Both are rebuilt in startServer, so no request log or SMS code carries over between tests.
     */
    private lateinit var server: MusicServer
    private lateinit var calls: MusicCalls
    /**
     * The constructor argument for every KuwoMusicRemote here: comma-and-space separated key=value
     * pairs.
     */
    private val params = "appId=music-demo, appKey=demo-key, serialNumber=SN-1"
    /**
     * MusicCalls.login reads the SMS code that the server holds for this number.
     */
    private val mobile = "13800000001"

    @Before
    fun startServer() {
        // Started and installed before any test constructs its KuwoMusicRemote.
        server = MusicServer.start().install()
        calls = MusicCalls(server)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun anAccountLogsInWithAnSmsCodeAndBrowsesTheCatalogueButVipFormatsAreRefused() {
        val remote = KuwoMusicRemote(params)
        calls.login(remote, mobile)
        // VIP is read two ways, as raw account JSON and through UserInfoRequest's AccountData, and
        // both must say false before any payment.
        assertFalse(calls.user(remote).getBoolean("is_vip"))
        assertFalse(calls.ok<AccountData> { s, f -> remote.UserInfoRequest(s, f)() }.isVip)
        // The page of playlist 1001 comes back as a JSON string, and its total is itself a string.
        val songs = JSONObject(calls.ok<Any?> { s, f -> remote.getPlayListMusic(1001, 0, 10, s, f) } as String)
        assertEquals("3", songs.getJSONObject("data").getString("total"))
        val lyric = JSONObject(calls.ok<Any?> { s, f -> remote.getLyric("101", s, f) } as String)
        assertEquals("Harbour Lights, line 1", lyric.getJSONObject("data").getJSONArray("lyric").getJSONObject(0).getString("lineLyric"))
        // failure returns the code and message pair: FLAC is refused with 403 for this non-VIP
        // account, while 128k MP3 succeeds and its path ends with the song id and format.
        assertEquals(403 to "VIP only: flac", calls.failure { s, f -> remote.getAudioUrl("101", KuwoMusicRemote.FORMAT_FLAC, s, f) })
        val link = JSONObject(calls.ok<Any?> { s, f -> remote.getAudioUrl("101", KuwoMusicRemote.FORMAT_128KMP3, s, f) } as String)
        assertTrue(link.getJSONArray("data").getJSONObject(0).getString("audiopath").endsWith("/audio/101.128kmp3"))
    }

    @Test
    fun anOrderIsPolledUntilPaidOutsideTheAppAndAutoRenewCanBeCancelled() {
        val remote = KuwoMusicRemote(params)
        val token = calls.login(remote, mobile)
        val order = calls.ok<Any?> { s, f -> remote.orderAndPay(token, true, "alipay", "month", false, s, f) }
        val orderId = (order as KuWoRemoteResponse<*>).data.let { it as Data }.orderId!!
        var paid: Any? = null
        // A failure is stored as text, so the pump below still stops, and then the cast in the
        // status assertion fails.
        remote.getPayResult("$orderId", 0, { paid = it }, { c, m -> paid = "failed $c $m" })
        // At least three status checks with no callback show that the client keeps polling an
        // unpaid order rather than giving up.
        calls.pump { server.requests.count { it.first == "POST /kuwo/orderStatus" } >= 3 }
        assertEquals(null, paid)
        // Paying on the server side stands for paying outside the app; the next poll then reports
        // status 1.
        server.payOrder(orderId)
        calls.pump { paid != null }
        assertEquals(1, ((paid as KuWoRemoteResponse<*>).data as Data).status)
        assertTrue(calls.user(remote).getBoolean("is_vip"))
        assertEquals(1, calls.ok<IsNopassOrAutoPay> { s, f -> remote.queryIsNopassOrRenewal(token, KuwoMusicRemote.AUTOPAY, s, f) }.status)
        // The success callback's value is ignored and replaced by Unit, so ok only waits for it.
        calls.ok<Unit> { s, f -> remote.unsignNopassOrRenewal(token, KuwoMusicRemote.AUTOPAY, { s(Unit) }, f) }
        // The auto-pay status goes from 1 to 0 once unsigned.
        assertEquals(0, calls.ok<IsNopassOrAutoPay> { s, f -> remote.queryIsNopassOrRenewal(token, KuwoMusicRemote.AUTOPAY, s, f) }.status)
        remote.destroy()
    }

    @Test
    fun theOlderGenerationSignsEveryRequestWithTheSameKwTokenWhileItIsValid() {
        val remote = KuwoMusicRemote(params)
        // Each fetch of song 102's lyric parses into four lines.
        repeat(2) {
            assertEquals(4, calls.ok<List<Lyric>> { s, f -> LyricFetcher(remote, "102", s, f)() }.size)
        }
        // Pairs the kw and idx parameters of each lyric request; two equal pairs mean that the
        // second request reused the first signature.
        val signed = server.requests.filter { it.first == "POST /kuwo/get_lyric" }.map { it.second["kw"] to it.second["idx"] }
        assertEquals(2, signed.size)
        assertEquals(signed[0], signed[1])
    }

    @Test
    fun thePlayerActivatesWithItsParametersPlaysANonVipLinkAndRecordsWhatWasPlayed() {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is given Wi-Fi transport.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        // Every media source reports a 200000 ms duration and no preparation delay, so play can
        // reach PLAYING.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200_000, 0) }
        val config = mapOf("appId" to "music-demo", "appKey" to "demo-key", "scene" to "main", "serialNumber" to "SN-2")
        // The RPC and Storage objects override nothing, so only their interface defaults apply.
        val player = DefaultMediaPlayer(app, config, object : RPC {}, object : Storage {}, HttpLogger("music-demo", "demo-key", "SN-2"))
        // Building the player is enough to trigger the activation request, which carries the
        // config's serial number.
        calls.pump { server.requests.any { it.first == "POST /kuwo/active" } }
        val activation = server.requests.first { it.first == "POST /kuwo/active" }.second
        assertEquals("SN-2", activation["serialNumber"])
        // The item asks for FLAC, but the link checked below is 128k MP3, the format that this
        // non-VIP device gets.
        val item = MetaItem(JSONObject().put("itemid", "201").put("albumid", "21"), "kuwo", "sid-1", "", "flac")
        val link = calls.ok<JSONObject> { s, f -> player.getAudioUrls(item, s, f) }
        assertTrue(link.getString("audiopath").endsWith("/audio/201.128kmp3"))
        player.initialize()
        player.play(item)
        calls.pump { player.state() == MetaState.PLAYING }
        // The play record is checked only after release, with the resource id of the item and the
        // serial number as device id.
        player.release()
        calls.pump { server.playRecords.isNotEmpty() }
        assertEquals("201", server.playRecords[0]["resourceId"])
        assertEquals("SN-2", server.playRecords[0]["deviceId"])
    }
}
