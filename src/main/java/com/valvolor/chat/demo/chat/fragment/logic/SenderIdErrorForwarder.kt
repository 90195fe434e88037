/*
 * Answers any error by handing the stored sender id to the callback; the throwable is not passed
 * on.
 */
package com.valvolor.chat.demo.chat.fragment.logic

import io.reactivex.functions.Consumer

internal class SenderIdErrorForwarder(
    private val onError: Consumer<String>,
    private val senderId: String) :
    Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        onError.accept(senderId)
    }
}
