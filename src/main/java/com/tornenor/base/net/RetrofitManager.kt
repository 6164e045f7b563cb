/*
 * Builds Retrofit services whose base URL a system property can redirect and whose requests carry
 * the current login token.
 */
package com.tornenor.base.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    /** JVM system property that, when set (e.g. http://127.0.0.1:9002), replaces the server origin of every address. */
    const val SERVER_SETTING = "inspect.server"

    fun serverUrl(url: String): String =
        System.getProperty(SERVER_SETTING)?.let { url.replaceFirst(Regex("^\\w+://[^/]+"), it) } ?: url

    fun <T> create(serviceClass: Class<T>, baseUrl: String): T {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // The token is read for each request, so a login after create() still takes
                // effect; an empty token sends no header.
                if (Token.token.isNotEmpty()) request.header("Authorization", "Bearer ${Token.token}")
                chain.proceed(request.build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(serverUrl(baseUrl))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(serviceClass)
    }
}
