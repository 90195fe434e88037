/*
 * Provides the ChatBotManager singleton: getInstance_ builds it once with the application context
 * and returns that same object on each later call.
 */
package com.application.xeropan.chat.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatBotManager_
    extends ChatBotManager
{

    private Context context_;
    private Object rootFragment_;

    private ChatBotManager_(Context context) {
        super();
        context_ = context;
    }

    private ChatBotManager_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ChatBotManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // No notifier is active while the instance is built, so building it cannot register
            // with the caller's notifier; the caller's notifier is restored afterwards.
            OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored instead of the caller's context.
            instance_ = new ChatBotManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        }
        return instance_;
    }

    private static ChatBotManager_ instance_;

    private void init_() {
    }

}
