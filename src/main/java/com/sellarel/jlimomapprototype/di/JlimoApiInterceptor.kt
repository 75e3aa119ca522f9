/*
 * Reads the Set-Cookie headers of every response and hands the accessToken value to the session
 * manager, leaving requests unchanged.
 */
package com.sellarel.jlimomapprototype.di

import com.sellarel.jlimomapprototype.data.remote.IJlimoSessionManager

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class JlimoApiInterceptor @Inject constructor(
    private val sessionManager: IJlimoSessionManager
) : Interceptor {

    companion object{
        const val TOKEN = "Authorization"
    }
    override fun intercept(chain: Interceptor.Chain): Response {
        // Send the request and store the access token from the response cookies
        val originalResponse = chain.proceed(chain.request())

        val url = chain.request().url
        print(url)
        // A header accessToken=abc123; Path=/; HttpOnly stores abc123. With several matching
        // headers the last one wins, and with none the stored token is left untouched.
        for (cookie in originalResponse.headers("Set-Cookie")) {
            if (cookie.startsWith("accessToken=")) {
                val accessToken = cookie.substringAfter("accessToken=").substringBefore(";")
                sessionManager.setAccessToken(accessToken)
            }
        }

        return originalResponse
    }

    private fun createRequestBuilder(chain: Interceptor.Chain): Request.Builder {
        val request = chain.request()
        // Request Building
        val requestBuilder = request.newBuilder()
        return requestBuilder
    }
}
