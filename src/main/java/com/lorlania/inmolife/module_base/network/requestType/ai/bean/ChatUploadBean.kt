package com.lorlania.inmolife.module_base.network.requestType.ai.bean

/**
 * One turn of the conversation sent with a chat request: role "system", "user" or "assistant".
 */
data class ChatUploadBean(val role: String, val content: String)
