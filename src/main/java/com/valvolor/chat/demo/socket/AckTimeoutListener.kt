/*
 * Arms a daemon Timer on construction that calls call with "No Ack" after timeout milliseconds
 * unless cancelTimeout runs first. Subclasses handle both the server answer and the timeout in
 * call.
 */
package com.valvolor.chat.demo.socket

import io.socket.client.Ack
import java.util.Timer
import java.util.TimerTask

/**
 * Socket acknowledgement that is called with a non-null first argument when the server has not
 * answered within [timeout] milliseconds. The server's answer comes with a null first argument.
 */
abstract class AckTimeoutListener(private val timeout: Long) : Ack {
    private var timer: Timer? = null

    init {
        startTimeout()
    }

    private fun startTimeout() {
        timer = Timer(true).also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    // Runs on the timer's thread, not on the main thread.
                    call("No Ack")
                }
            }, timeout)
        }
    }

    fun cancelTimeout() {
        timer?.cancel()
        timer = null
    }
}
