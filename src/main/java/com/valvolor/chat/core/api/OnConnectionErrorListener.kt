/*
 * Callbacks through which the HTTP layer reports each kind of connection or server failure.
 */
package com.valvolor.chat.core.api

interface OnConnectionErrorListener {

    fun onConnectionTimeout()

    fun onServerUnreachable(message: String?)

    fun onMalformedJson()

    fun onServerError(message: String?)

    fun onSessionInvalid(message: String)
}
