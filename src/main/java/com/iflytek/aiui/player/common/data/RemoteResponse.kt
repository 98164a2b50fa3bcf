/*
 * Holds one page of remote results: raw JSON items, the total count and paging fields.
 */
package com.iflytek.aiui.player.common.data

import org.json.JSONArray

class RemoteResponse(
    val timestamp: Long,
    val info: JSONArray,
    val total: Int,
    val sid: String = "",
    val page: Int,
    val pageSize: Int,
) {
    /**
     * Prints each field on its own line, with info as JSON text.
     */
    override fun toString(): String {
        return "timestamp: $timestamp\n" +
                "info: $info\n" +
                "total: $total\n" +
                "sid: $sid\n" +
                "page: $page\n" +
                "pageSize: $pageSize\n"
    }
}
