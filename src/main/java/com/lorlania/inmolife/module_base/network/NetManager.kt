/*
 * Sends one user text message to a chat bot and hands back the streamed replies. startChat wraps
 * the text in a single request, passes it to the service object from AssistantRetrofitService, and
 * returns the resulting flow of CozeChatMessage with error logging added.
 */
package com.lorlania.inmolife.module_base.network

import android.util.Log
import com.google.gson.JsonSyntaxException
import com.lorlania.inmolife.module_base.network.requestType.ai.AssistantRetrofitService
import com.lorlania.inmolife.module_base.network.requestType.ai.bean.CozeChatMessage
import com.lorlania.inmolife.module_base.network.requestType.ai.bean.CozeRequest
import chat.model.AdditionalMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import java.io.IOException

/**
 * 网络请求工具类
 */
object NetManager {

    /**
     * The catch only sees errors thrown upstream of it, not ones thrown by the collector. It logs
     * them and does not rethrow, so the flow just ends without further messages.
     */
    suspend fun startChat(userId: String, text: String): Flow<CozeChatMessage> {
        // Streaming and history saving are switched on, and the text goes in as the only extra
        // message, with role "user" and content type "text".
        return AssistantRetrofitService.getCozeApiService().startChat(
                CozeRequest(
                    bot_id = "7473753618420826175",
                    user_id = userId,
                    stream = true,
                    auto_save_history = true,
                    additional_messages = listOf(
                        AdditionalMessage(
                            content = text,
                            content_type = "text",
                            role = "user"
                        )
                    )
                )
            ).catch { e ->
                when (e) {
                    is IOException -> Log.e("Chat", "Network error", e)
                    is JsonSyntaxException -> Log.e("Chat", "Parse error", e)
                    else -> Log.e("Chat", "Unknown error", e)
                }
            }
    }

}
