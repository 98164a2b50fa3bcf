/*
 * Adds a bearer Authorization header with the given token to each request, then continues the
 * chain; addHeader appends, so any existing Authorization header stays.
 */
package com.lorlania.inmolife.module_base.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class CozeAuthorizationInterceptor(private val token: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val authorizedRequest = chain.request().newBuilder()
            .addHeader("Authorization", "Bearer $token")
            .build()

        return chain.proceed(authorizedRequest)
    }
}
