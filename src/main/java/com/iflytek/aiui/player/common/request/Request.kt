/*
 * Base for JSON-RPC 2.0 style requests. A subclass either starts a fresh request under a method
 * name, taking the next id and an empty params object that addParam fills, or rebuilds one from
 * parsed JSON. toJSONString writes it back in the same shape, and equality compares id, method and
 * params text.
 */
package com.iflytek.aiui.player.common.request

import org.json.JSONObject

abstract class Request {
    val id: Int
    val params: JSONObject
    val method: String

    constructor(serializeData: JSONObject) {
        id = serializeData.optInt("id")
        params = serializeData.optJSONObject("params")
        method = serializeData.optString("method")
    }

    constructor(method: String) {
        // The counter is shared by every subclass and keeps growing, so ids run 1 to 9999, then 0,
        // then repeat; the 10000th request gets id 0.
        id = ++lastID % 10000
        params = JSONObject()
        this.method = method
    }

    fun addParam(key: String, value: String) {
        params.put(key, value)
    }

    fun addParam(key: String, value: Int) {
        params.put(key, value)
    }

    override fun equals(other: Any?): Boolean {
        return (other is Request
                && id == other.id
                && method == other.method
                && params.toString() == other.params.toString())
    }

    fun getIntParam(key: String): Int {
        return params.optInt(key)
    }

    fun getStringParam(key: String): String {
        return params.optString(key) ?: ""
    }

    /**
     * Stays consistent with equals by summing the hashes of the same three parts.
     */
    override fun hashCode(): Int {
        return id.hashCode() + method.hashCode() + params.toString().hashCode()
    }

    fun toJSONString(): String {
        val description = JSONObject()
        description.put("jsonrpc", "2.0")
        description.put("id", id)
        description.put("method", method)
        description.put("params", params)
        return description.toString()
    }

    companion object {
        var lastID = 0
        fun decodeRequest(data: JSONObject): Request? {
            return when (data.optString("method")) {
                "updateKGAuth" -> return KGTokenUpdate.CREATOR.createFromJSON(data.toString())
                else -> null
            }
        }
    }
}
