/*
 * Turns any error into a false result for the callback and drops the throwable.
 */
package com.valvolor.chat.demo.chat.fragment.logic

import io.reactivex.functions.Consumer

internal class FalseErrorForwarder(private val onError: Consumer<Boolean>) :
    Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        onError.accept(false)
    }
}
