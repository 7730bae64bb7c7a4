/*
 * Process-wide holder that lazily builds one OkHttpClient and one Retrofit on first use, then
 * creates service interfaces from them. The companion's baseUrl and interceptor list must be set
 * before the first retrofit access, because both getters cache their result and later changes are
 * ignored. The client logs full bodies at network level into a logger that drops them. Registered
 * interceptors are added as application interceptors in registration order. The singleton itself
 * is created with double-checked locking on the class object.
 */
package com.dalnevo.base.lib.network

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class RetrofitManager{
    var retrofit: Retrofit? = null
        get() {
            if(field == null) {
                // baseUrl!! throws NullPointerException if baseUrl is still null at the first
                // access.
                field = Retrofit.Builder().baseUrl(baseUrl!!)
                    .client(okHttpClient!!)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            }
            return field
        }

    // HTTP log output is discarded
    private var logger = HttpLoggingInterceptor.Logger { message ->
    }

    private var okHttpClient: OkHttpClient? = null
        get() {
            if(field == null) {
                val builder = OkHttpClient.Builder()
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .addNetworkInterceptor(
                        HttpLoggingInterceptor(logger).setLevel(
                            HttpLoggingInterceptor.Level.BODY
                        )
                    )
                // Interceptors are copied in only once, when the client is first built, so
                // registering one afterwards has no effect on this client.
                httpInterceptorList.forEach {
                    builder.addInterceptor(it)
                }
                field = builder.build()
            }
            return field
        }

    open fun<T> createService(service: Class<T>): T {
        return retrofit?.create(service)!!
    }

    companion object {
        @Volatile
        private var retrofitManager: RetrofitManager? = null
            get() {
                if(field == null) {
                    synchronized(RetrofitManager::class.java) {
                        if(field == null) {
                            field = RetrofitManager()
                        }
                    }
                }
                return field
            }

        var baseUrl: String? = null

        private val httpInterceptorList = mutableListOf<Interceptor>()

        val instance: RetrofitManager
            get() = retrofitManager!!

        fun addInterceptor(interceptor: Interceptor) {
            // Duplicates are judged by equals and ignored, so adding the same interceptor twice
            // registers it once.
            if (!httpInterceptorList.contains(interceptor)) {
                httpInterceptorList.add(interceptor)
            }
        }

        fun removeInterceptor(interceptor: Interceptor) {
            httpInterceptorList.remove(interceptor)
        }
    }
}
