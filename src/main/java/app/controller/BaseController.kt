/*
 * Gives subclasses an authorized OkHttp client built from the token in ChatConfig, with a default
 * connection-error listener that posts most failures as ApiException events on EventBus.
 * Subclasses call getAuthorizedHttpClient before each request. That call refreshes the token field
 * first, so the shared config is read on every call.
 */
package app.controller

import android.annotation.SuppressLint
import app.chat.ChatConfig
import app.events.EventBus
import com.valvolor.chat.core.api.ApiError
import com.valvolor.chat.core.api.ApiException
import com.valvolor.chat.core.api.HttpClientFactory
import com.valvolor.chat.core.api.OnConnectionErrorListener
import com.valvolor.chat.model.auth.Token
import okhttp3.OkHttpClient

@Suppress("RxLeakedSubscription")
open class BaseController {
    open lateinit var token: Token

    @SuppressLint("CheckResult")
    private fun initToken() {
        // If the config token is null, the field keeps its earlier value; if it was never set,
        // reading token afterwards throws UninitializedPropertyAccessException.
        ChatConfig.token?.let {
            token = Token(it)
        }
    }

    // Default choice of error emitter for global errors.
    private val errorListener: OnConnectionErrorListener = object : OnConnectionErrorListener {
        override fun onConnectionTimeout() {
            EventBus.post(ApiException(ApiError.CONNECTION_TIMEOUT))
        }

        override fun onServerUnreachable(errorBody: String?) {
            EventBus.post(ApiException(ApiError.SERVER_UNREACHABLE, errorBody))
        }

        override fun onSessionInvalid(errorBody: String) {
            // Session errors are not posted to the event bus.
        }

        override fun onMalformedJson() {
            EventBus.post(ApiException(ApiError.MALFORMED_JSON))
        }

        override fun onServerError(errorBody: String?) {
            EventBus.post(ApiException(ApiError.SERVER_ERROR, errorBody))
        }
    }

    protected fun getAuthorizedHttpClient(
        customListener: OnConnectionErrorListener = errorListener
    ): OkHttpClient {
        initToken()
        return HttpClientFactory(customListener, token).authorizedHttpClient
    }

}
