/*
 * Supplies the singleton AnalyticsManager. getInstance_ creates it on the first call, fills in the
 * app field, and returns that same instance afterwards. log is overridden to run the parent's log
 * on the UI thread.
 */
package com.application.xeropan.net;

import android.content.Context;

import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnalyticsManager_
        extends AnalyticsManager {


    private Context context_;
    private Object rootFragment_;

    private static AnalyticsManager_ instance_;

    private AnalyticsManager_(Context context) {
        context_ = context;
    }

    private AnalyticsManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static AnalyticsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active notifier is set to null while the bean is built, and the previous one is
            // put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored, not the caller's, so the long-lived instance
            // doesn't hold on to an activity.
            instance_ = new AnalyticsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        app = XeropanApplication_.getInstance();
    }

    @Override
    void log(final String tag, final String message) {
        // Posts the parent's log with an empty id and no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnalyticsManager_.super.log(tag, message);
            }
        }, 0L);
    }


}
