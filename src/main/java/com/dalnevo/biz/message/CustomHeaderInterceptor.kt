/*
 * Adds headers from a shared provider to every OkHttp request, skipping each name the outgoing
 * request already carries so that the request's own values win.
 */
package com.dalnevo.biz.message

import com.dalnevo.base.lib.Provider

import okhttp3.Interceptor
import okhttp3.Response

class CustomHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        val headers = headerProvider?.provide()
        if (headers != null) {
            for (header in headers) {
                if (chain.request().headers().get(header.first) == null) {
                    requestBuilder.addHeader(header.first, header.second)
                }
            }
        }

        return chain.proceed(requestBuilder.build())
    }


    companion object {

        /**
         * While null, requests proceed unchanged; provide is called once per request.
         */
        var headerProvider: Provider<List<Pair<String, String>>>? = null

    }
}
