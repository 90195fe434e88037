/*
 * Passes each received message unchanged to an optional consumer; with no consumer, the message is
 * dropped.
 */
package com.valvolor.chat.demo.chat.fragment.logic

import com.valvolor.chat.model.message.Message
import io.reactivex.functions.Consumer

internal class ForwardingMessageConsumer(private val consumer: Consumer<Message>?) :
    Consumer<Message> {
    override fun accept(t: Message?) {
        consumer?.let {
            it.accept(t)
        }
    }
}
