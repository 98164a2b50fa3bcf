package com.iflytek.aiui.player.players

import org.json.JSONObject
import standin.MusicServer
import standin.Rig

/** Runs the music client's calls against the stand-in, running the main looper until each answers. */
class MusicCalls(val server: MusicServer) {
    private val rig = object : Rig() {}

    fun pump(done: () -> Boolean) = rig.pump(30_000, done)

    /** What success got, as text; a failure fails the caller's test with its code and message. */
    fun <T> ok(call: (success: (T) -> Unit, failed: (Int, String) -> Unit) -> Unit): T {
        var result: Result<T>? = null
        call({ result = Result.success(it) }, { code, msg -> result = Result.failure(AssertionError("failed $code $msg")) })
        pump { result != null }
        return result!!.getOrThrow()
    }

    /** The code and message that failed got. */
    fun failure(call: (success: (Any?) -> Unit, failed: (Int, String) -> Unit) -> Unit): Pair<Int, String> {
        var result: Any? = null
        call({ result = AssertionError("succeeded: $it") }, { code, msg -> result = code to msg })
        pump { result != null }
        @Suppress("UNCHECKED_CAST")
        return (result as? Pair<Int, String>) ?: throw result as AssertionError
    }

    /** Logs mobile in on remote's device with the SMS code the stand-in sent; returns the account's token. */
    fun login(remote: KuwoMusicRemote, mobile: String): String {
        val tm = JSONObject(ok<Any?> { s, f -> remote.sendSMS(mobile, s, f) } as String).getJSONObject("data").getString("tm")
        val reply = ok<Any?> { s, f -> remote.login(mobile, server.smsCodes[mobile]!!, tm, s, f) } as String
        return java.net.URLDecoder.decode(JSONObject(reply).getJSONObject("data").getString("s"), "UTF-8")
    }

    fun user(remote: KuwoMusicRemote): JSONObject =
        JSONObject(ok<Any?> { s, f -> remote.getUserInfo(s, f) } as String).getJSONObject("account").getJSONObject("account_data")
}
