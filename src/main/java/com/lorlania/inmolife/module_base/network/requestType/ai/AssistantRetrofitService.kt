package com.lorlania.inmolife.module_base.network.requestType.ai

import com.lorlania.inmolife.module_base.network.annotation.SSE
import com.lorlania.inmolife.module_base.network.factory.SSECallAdapterFactory
import com.lorlania.inmolife.module_base.network.interceptor.CozeAuthorizationInterceptor
import com.lorlania.inmolife.module_base.network.requestType.ai.bean.ChatGptDto
import com.lorlania.inmolife.module_base.network.requestType.ai.bean.CozeChatMessage
import com.lorlania.inmolife.module_base.network.requestType.ai.bean.CozeRequest
import com.lorlania.inmolife.module_base.network.requestType.common.CommonAPI
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Streaming
import java.util.concurrent.TimeUnit

/**
 * The AI assistant's chat: the company server's streamed answers, and the Coze bot chat as
 * server-sent events.
 */
object AssistantRetrofitService {
    const val COZE_BASE_URL = "https://api.coze.cn/"

    /** The Coze access token (to be filled in for a real bot). */
    const val COZE_TOKEN = "YOUR_COZE_TOKEN"

    interface AssistantApi {
        /** The answer comes as a plain text stream, read as it arrives. */
        @Streaming
        @POST("gpt/answer")
        fun getGptAnswer(@Body dto: ChatGptDto): Observable<Response<ResponseBody>>
    }

    interface CozeApi {
        @SSE
        @POST("v3/chat")
        fun startChat(@Body request: CozeRequest): Flow<CozeChatMessage>
    }

    fun getApiService(isDebug: Boolean): AssistantApi = Retrofit.Builder()
        .client(OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(if (isDebug) CommonAPI.BETA_BASE_URL else CommonAPI.releaseBaseUrl())
        .build()
        .create(AssistantApi::class.java)

    /**
     * The Coze API, or the server named by the system property "glasses.coze.baseUrl" (for example
     * a stand-in on this machine).
     */
    fun getCozeApiService(): CozeApi = Retrofit.Builder()
        .client(OkHttpClient.Builder().addInterceptor(CozeAuthorizationInterceptor(COZE_TOKEN))
            .readTimeout(60, TimeUnit.SECONDS).build())
        .addCallAdapterFactory(SSECallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(System.getProperty("glasses.coze.baseUrl") ?: COZE_BASE_URL)
        .build()
        .create(CozeApi::class.java)
}
