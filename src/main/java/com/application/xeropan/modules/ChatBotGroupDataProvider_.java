/*
 * Keeps one process-wide ChatBotGroupDataProvider, created on the first getInstance_ call and
 * returned on every later call.
 */
package com.application.xeropan.modules;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatBotGroupDataProvider_ extends ChatBotGroupDataProvider {
    private static ChatBotGroupDataProvider_ instance_;
    private Context context_;
    private Object rootFragment_;

    private ChatBotGroupDataProvider_(Context context) {
        context_ = context;
    }

    private ChatBotGroupDataProvider_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * The instance is built only while the static field is null, so the context passed on later
     * calls is ignored.
     */
    public static ChatBotGroupDataProvider_ getInstance_(Context context) {
        if (instance_ == null) {
            // Sets the current view-change notifier aside while constructing, so construction runs
            // with no notifier in place, then puts the previous one back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Stores the application context rather than the caller's, so the singleton outlives
            // no activity it was handed.
            instance_ = new ChatBotGroupDataProvider_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
