package com.iflytek.aiui.player.players

import java.util.UUID

/**
 * The credentials of the older music API generation, sent as its common parameters: a kw token
 * per user key, made here and valid for seven days; idx, the number of that token among those made
 * in this process; and token, this installation's id.
 */
object MapAndKwParams {
    private const val LIFETIME = 7 * 24 * 3600 * 1000L
    private val installToken = UUID.randomUUID().toString().replace("-", "")
    /** kw token to its idx and expiry. */
    private val issued = HashMap<String, Pair<Int, Long>>()

    @Synchronized
    fun getKwToken(key: String): String {
        val kw = UUID.nameUUIDFromBytes("$key/${UUID.randomUUID()}".toByteArray()).toString().replace("-", "")
        issued[kw] = (issued.size + 1) to System.currentTimeMillis() + LIFETIME
        return kw
    }

    /** When the kw token expires (ms since the epoch), or 0 for a token not made here. */
    @Synchronized
    fun getKwTokenExpired(kwToken: String): Long = issued[kwToken]?.second ?: 0L

    @Synchronized
    fun getIdx(kwToken: String): String? = issued[kwToken]?.first?.toString()

    fun getToken(): String = installToken
}
