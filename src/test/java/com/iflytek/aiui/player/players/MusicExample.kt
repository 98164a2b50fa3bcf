package com.iflytek.aiui.player.players

import android.app.Application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.MusicServer

/**
 * The music client's example (README): against the music stand-in, a device logs in with an SMS
 * code, browses the catalogue, asks for audio links, sees that it is not VIP (a VIP format is
 * refused), orders a VIP month and checks the unpaid order. Not a test: run it with
 * -Dtest=MusicExample.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicExample {
    @Test
    fun run() {
        val server = MusicServer.start().install()
        val calls = MusicCalls(server)
        val remote = KuwoMusicRemote("appId=music-demo,appKey=demo-key,serialNumber=DEMO-SN-1")
        val token = calls.login(remote, "13800000002")
        println("logged in, kuwo token $token")
        println("account: ${calls.user(remote)}")
        println("VIP: " + calls.ok<AccountData> { s, f -> remote.UserInfoRequest(s, f)() }.isVip)
        println("recommended playlists: " + calls.ok<Any?> { s, f -> remote.getRecommendedDailyPlaylist(KuwoMusicRemote.HOT, 0, 5, s, f) })
        println("first song of playlist 1001: " + calls.ok<Any?> { s, f -> remote.getPlayListMusic(1001, 0, 1, s, f) })
        println("singers: " + calls.ok<Any?> { s, f -> remote.searchSingerByClassify("hot", KuwoMusicRemote.ALL_SINGERS, 0, 10, s, f) })
        println("albums of singer 1: " + calls.ok<AlbumsList> { s, f -> ArtistAlbumsRequest(remote, "new", 1, 0, 10, s, f)() })
        println("lyric of song 101: " + calls.ok<List<Lyric>> { s, f -> LyricFetcher(remote, "101", s, f)() })
        println("128k link: " + calls.ok<Any?> { s, f -> remote.getAudioUrl("101", KuwoMusicRemote.FORMAT_128KMP3, s, f) })
        println("flac link refused: " + calls.failure { s, f -> remote.getAudioUrl("101", KuwoMusicRemote.FORMAT_FLAC, s, f) })
        println("pay and product types: " + calls.ok<PayAndProductType> { s, f -> remote.getPayAndProductType(s, f) }
            .let { t -> t.payTypes!!.map { it.payType } to t.productTypes!!.map { "${it.productType} ${it.price}" } })
        val order = calls.ok<OrderAndPayData> { s, f -> KuwoMusicRemote.OrderAndPayTask(remote, token, false, "wxpay", "month", false, f, s)() }
        println("order: $order")
        var status: OrderStatus? = null
        OrderPollStarter(remote, "${order.orderId}", 2, { status = it }, { c, m -> println("order not paid: $c $m") })()
        calls.pump { server.requests.count { it.first == "POST /kuwo/orderStatus" } >= 2 }
        remote.cancelPolls()
        println("order status after two checks: ${status ?: "unpaid"}")
        remote.destroy()
        server.stop()
    }
}
