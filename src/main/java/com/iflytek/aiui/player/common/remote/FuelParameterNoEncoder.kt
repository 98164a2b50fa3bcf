/*
 * Fuel request interceptor that places a request's parameters, joined by encode without
 * URL-encoding, either into a form body or onto the URL, and then hands the request to the next
 * handler. Multipart requests pass through untouched, and the parameter list is emptied once the
 * parameters are placed.
 */
package com.iflytek.aiui.player.common.remote

import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import java.net.URL

/**
 * 替代 Fuel 默认参数编码的拦截器，参数不做 url encode 直接拼接
 */
object FuelParameterNoEncoder : (Function1<Request, Request>) -> Function1<Request, Request> {
    private fun allowParametersInBody(method: Method) = when (method) {
        Method.POST, Method.PATCH, Method.PUT -> true
        else -> false
    }

    /**
     * Nulls are dropped, iterables and arrays expand to one pair per element, and blank values
     * emit the bare key, so [a=1, b=null, c=[2,3], d=""] gives a=1&c=2&c=3&d.
     */
    private fun encode(parameters: List<Pair<String, Any?>>): String {
        return parameters
                .filter { it.second != null }
                .flatMap {
                    val any = it.second
                    when (any) {
                        is Iterable<*> -> any.toList()
                        is Array<*> -> any.toList()
                        else -> null
                    }?.map { value ->
                        it.first to value.toString()
                    } ?: listOf(it.first to any.toString())
                }
                .joinToString("&") { (key, value) -> if (value.isNotBlank()) "$key=$value" else key }
    }

    private fun URL.withParameters(parameters: List<Pair<String, Any?>>): URL {
        val encoded = encode(parameters)
        if (encoded.isEmpty()) {
            return this
        }
        // Picks the joiner: "?" when the URL has none, "&" after an existing query, and nothing
        // when the URL ends in a bare "?".
        val tail = when {
            toExternalForm().contains('?') -> if (query.isNotEmpty()) "&" else ""
            else -> "?"
        }
        return URL(toExternalForm() + tail + encoded)
    }

    override fun invoke(next: (Request) -> Request): (Request) -> Request = { request ->
        val contentType = request["Content-Type"].lastOrNull()
        when {
            contentType?.startsWith("multipart/form-data") == true ->
                next(request)
            // Only an empty body on POST, PATCH or PUT, with no Content-Type or a form
            // Content-Type, receives the parameters as its body.
            request.body.isEmpty()
                    && allowParametersInBody(request.method)
                    && (contentType.isNullOrBlank() || contentType.startsWith("application/x-www-form-urlencoded")) ->
                next(
                        request
                                .header("Content-Type", "application/x-www-form-urlencoded")
                                .body(encode(request.parameters))
                                .apply {
                                    parameters = listOf()
                                }
                )

            else ->
                next(request.apply {
                    // Every other request has its parameters appended to the URL, and the list is
                    // then cleared.
                    url = request.url.withParameters(request.parameters)
                    parameters = listOf()
                })
        }
    }
}
