/*
 * Plain Gson-style holder for one chat message record, with snake_case fields and epoch-number
 * timestamps.
 */
package com.lorlania.inmolife.module_base.network.requestType.ai.bean

data class CozeChatMessage(
    val id: String,
    val conversation_id: String,
    val bot_id: String,
    val role: String,
    val type: String,
    val content: String,
    val content_type: String,
    val chat_id: String,
    val section_id: String,
    val created_at: Long,
    val updated_at: Long
)
