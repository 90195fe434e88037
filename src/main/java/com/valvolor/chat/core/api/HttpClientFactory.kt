/*
 * Builds two lazily created OkHttp clients with the same timeouts. One sends the configured API
 * key in x-api-key, and the other sends the held Token's value in that same header. Both clients
 * pass every response and failure through errorHandlerInterceptor, which reports 401, 404, other
 * non-success codes, timeouts and JSON errors to the OnConnectionErrorListener, then returns the
 * response or rethrows. In debuggable builds a body-level logger is added last.
 */
package com.valvolor.chat.core.api

import android.content.pm.ApplicationInfo
import android.util.Log
import app.chat.ChatConfig
import com.valvolor.chat.model.auth.Token
import com.squareup.moshi.JsonDataException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

/**
 * A class to issue [OkHttpClient]s, which add an access token header by default.
 * It will also manage invalid authorization sessions and connection timeouts.
 */
internal class HttpClientFactory(
        private var onConnectionErrorListener: OnConnectionErrorListener,
        private var token: Token?
) {

    val httpClient: OkHttpClient by lazy { makeHttpClient() }
    /**
     * Each client is built on first access and then reused; token must be non-null whenever a
     * request goes through this client, because the interceptor applies !! on every request.
     */
    val authorizedHttpClient: OkHttpClient by lazy { makeAuthorizedHttpClient() }

    /**
     * Uses the access token header parameter to authenticate requests.
     */
    private fun addAuthorizationHeaderInterceptor(chain: Interceptor.Chain, token: Token): Response {
        return chain.proceed(chain.request()
                .newBuilder()
                .header("x-api-key", token.token)
                .build())
    }

    private fun addApiKeyHeaderInterceptor(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request()
                .newBuilder()
                .header("x-api-key", ChatConfig.token)
                .build())
    }

    /**
     * Adds an httpLoggingInterceptor that outputs useful logs to the console, in a debuggable
     * (debug) build only.
     */
    private fun setDebugModeInterceptor(client: OkHttpClient.Builder) {
        // Returns without a logger unless the app's FLAG_DEBUGGABLE bit is set, so release builds
        // never log bodies.
        if ((ChatConfig.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) return
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        // Hides the key value in logged headers; the logger is added last, so it sees requests
        // with the header already set.
        httpLoggingInterceptor.redactHeader("x-api-key")
        client.addInterceptor(httpLoggingInterceptor)
    }

    /**
     * Notifies the [onConnectionErrorListener] if any connection error
     * happens.
     *
     */
    private fun errorHandlerInterceptor(chain: Interceptor.Chain): Response? {
        try {
            val response = chain.proceed(chain.request())
            // The checks run in order, so 401 and 404 get their own callbacks and only the
            // remaining non-2xx codes, such as 500, reach onServerError. The response is returned
            // in every case.
            if (response.code() == 401) {
                // peekBody copies the body without consuming it, so Retrofit can still read the
                // returned response; MAX_VALUE sets no size limit.
                val errorMessage = response.peekBody(java.lang.Long.MAX_VALUE).string()
                Log.e(HttpClientFactory::class.java.simpleName, "Session invalid")
                onConnectionErrorListener.onSessionInvalid(errorMessage)
            } else if (response.code() == 404) {
                val errorMessage = response.peekBody(java.lang.Long.MAX_VALUE).string()
                Log.e(HttpClientFactory::class.java.simpleName, "Unreachable server")
                onConnectionErrorListener.onServerUnreachable(errorMessage)
            } else if (!response.isSuccessful) {
                val errorMessage = response.peekBody(java.lang.Long.MAX_VALUE).string()
                Log.e(HttpClientFactory::class.java.simpleName, "Server error")
                onConnectionErrorListener.onServerError(errorMessage)
            }
            return response
        } catch (e: SocketTimeoutException) {
            // Catch clauses match top to bottom: a timeout or JSON error gets its specific
            // callback before the generic branch, and each is rethrown so the call still fails.
            Log.e(HttpClientFactory::class.java.simpleName, "Socket timeout")
            e.printStackTrace()
            onConnectionErrorListener.onConnectionTimeout()
            throw e
        } catch (e: JsonDataException) {
            Log.e(HttpClientFactory::class.java.simpleName, "Malformed JSON")
            onConnectionErrorListener.onMalformedJson()
            throw e
        } catch (e: Exception) {
            Log.e(HttpClientFactory::class.java.simpleName, "Generic error")
            // A cancelled call is rethrown without telling the listener, so cancellation is not
            // reported as a server error.
            if (e.message != null && e.message!!.contains("Canceled"))
                throw e
            else
                onConnectionErrorListener.onServerError("")
            throw e
        }

        // Not reached: every caught exception is rethrown, after the listener has been notified
        // unless the call was cancelled.
        return null
    }

    private fun makeAuthorizedHttpClient(): OkHttpClient {
        // Connect timeout is 10 s, read and write are 30 s; going over any of them surfaces as the
        // SocketTimeoutException handled above.
        val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)

                .addInterceptor { chain -> addAuthorizationHeaderInterceptor(chain, token!!) }

                .addInterceptor { chain -> errorHandlerInterceptor(chain) }

        setDebugModeInterceptor(client)

        return client.build()
    }

    private fun makeHttpClient(): OkHttpClient {
        // Here errorHandlerInterceptor comes before the API-key interceptor, the reverse of the
        // authorized client.
        val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)

                .addInterceptor { chain -> errorHandlerInterceptor(chain) }

                .addInterceptor { chain -> addApiKeyHeaderInterceptor(chain) }

        setDebugModeInterceptor(client)

        return client.build()
    }
}
