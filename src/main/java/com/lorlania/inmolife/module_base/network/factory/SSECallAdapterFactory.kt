/*
 * Lets Retrofit interface methods marked with SSE and returning Flow receive server-sent events.
 * The factory picks out those methods and builds an adapter for the Flow's element type. The
 * adapter copies the Retrofit request into an OkHttp EventSource inside a callbackFlow, decodes
 * each event's data with Gson and emits the result. The flow ends when the stream closes or fails,
 * or when handling an event throws. Cancelling the collector cancels the event source.
 */
package com.lorlania.inmolife.module_base.network.factory

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lorlania.inmolife.module_base.network.annotation.SSE
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class SSECallAdapterFactory private constructor(private val gson: Gson) : CallAdapter.Factory() {

    companion object {

        @JvmStatic
        fun create(gson: Gson = Gson()) = SSECallAdapterFactory(gson)
    }

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        val rawType = getRawType(returnType)
        // Returning null lets Retrofit try the next adapter factory, so non-Flow methods are left
        // alone.
        if (rawType != Flow::class.java) return null

        val shouldHandle = annotations.any { it is SSE }
        if (!shouldHandle) return null

        // A raw Flow has no type argument to decode into; for example, Flow<Reply> yields Reply as
        // the element type.
        check(returnType is ParameterizedType) { "Flow return type must be parameterized" }

        val elementType = getParameterUpperBound(0, returnType)
        // Created with Any because the element type is only known at runtime; decoding relies on
        // the Type passed in, not on T.
        return SSECallAdapter<Any>(elementType, retrofit, gson)
    }

    class SSECallAdapter<T : Any>(
        private val responseType: Type,
        private val retrofit: Retrofit,
        private val gson: Gson
    ) : CallAdapter<T, Flow<T>> {

        override fun adapt(call: Call<T>): Flow<T> = callbackFlow {
            val eventSource = createEventSource(call, this)
            // awaitClose keeps the producer alive until the channel is closed by the listener or
            // the collector cancels; either way the HTTP stream is then cancelled.
            awaitClose { eventSource.cancel() }
        }

        private fun createEventSource(
            call: Call<T>,
            scope: ProducerScope<T>
        ): EventSource {

            // EventSources.createFactory needs an OkHttpClient, so any other call factory is
            // rejected here.
            val okHttpClient = retrofit.callFactory() as? OkHttpClient
                ?: throw IllegalStateException("Retrofit callFactory must be OkHttpClient")


            // The Retrofit Call is never executed; only its built request's URL, headers, method
            // and body are reused.
            val request = Request.Builder()
                .url(call.request().url)
                .headers(call.request().headers)
                .method(call.request().method, call.request().body)
                .build()

            val listener = object : EventSourceListener() {

                override fun onEvent(
                    eventSource: EventSource,
                    id: String?,
                    type: String?,
                    data: String
                ) {
                    try {
                        // trySendBlocking holds the OkHttp callback thread until the channel
                        // accepts the item; null results from parseData are skipped rather than
                        // ending the flow.
                        parseData(data)?.let { scope.trySendBlocking(it) }
                    } catch (e: Exception) {
                        // Any other exception ends the flow with that error instead of emitting
                        // further events.
                        scope.close(e)
                    }
                }

                override fun onClosed(eventSource: EventSource) {
                    scope.close()
                }

                override fun onFailure(
                    eventSource: EventSource,
                    t: Throwable?,
                    response: Response?
                ) {
                    // OkHttp may report no throwable, so a generic IOException stands in to make
                    // the collector still see a failure.
                    scope.close(t ?: IOException("SSE stream failed"))
                }
            }

            return EventSources.createFactory(okHttpClient)
                .newEventSource(request, listener)
        }

        // Returns null for the "[DONE]" end marker and for payloads that are not valid JSON.
        @Throws(IOException::class)
        private fun parseData(data: String): T? {
            try {
                Log.d("SSECallAdapterFactory", "data: $data")
                // For example, "data: {\"a\":1}" becomes {"a":1}; input without the prefix is only
                // trimmed.
                val json = data.removePrefix("data: ").trim()

                // Any payload containing "[DONE]" anywhere is dropped, not only an exact marker.
                if (json.contains("[DONE]")) {
                    return null
                }
                return gson.fromJson(json, responseType)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
            return null
        }

        override fun responseType(): Type = responseType
    }
}
