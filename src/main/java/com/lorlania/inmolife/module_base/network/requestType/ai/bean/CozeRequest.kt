/*
 * Request body for a chat call, carrying bot and user ids, streaming and history flags and extra
 * messages.
 */
package com.lorlania.inmolife.module_base.network.requestType.ai.bean

import chat.model.AdditionalMessage

data class CozeRequest(
    val bot_id: String,
    val user_id: String,
    val stream: Boolean,
    val auto_save_history: Boolean,
    val additional_messages: List<AdditionalMessage>
)
