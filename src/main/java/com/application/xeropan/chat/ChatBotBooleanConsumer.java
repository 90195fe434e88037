/*
 * Feeds each item of an RxJava stream to ChatBotActivity.onNetworkStateChanged; accept casts the
 * item to Boolean, so an item of any other type throws ClassCastException.
 */
package com.application.xeropan.chat;

public final class ChatBotBooleanConsumer implements io.reactivex.functions.Consumer {
    private final ChatBotActivity activity;

    public ChatBotBooleanConsumer(ChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        this.activity.onNetworkStateChanged((Boolean) o);
    }
}
