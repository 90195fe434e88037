/*
 * Logs whether the server acknowledged a message-read event, treating a null first argument as
 * failure.
 */
package com.valvolor.chat.demo.chat.fragment.logic

import android.util.Log
import io.socket.client.Ack

class MessageReadListener : Ack {
    override fun call(vararg args: Any?) {
        when (args[0]) {
            null -> Log.d("MSG_READ", "Fail")
            else -> {
                Log.d("MSG_READ", "Success")
            }
        }
    }
}
