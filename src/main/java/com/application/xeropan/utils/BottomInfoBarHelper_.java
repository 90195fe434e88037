/*
 * Supplies one shared BottomInfoBarHelper, created lazily on the first getInstance_ call and
 * returned on every later call.
 */
package com.application.xeropan.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomInfoBarHelper_
    extends BottomInfoBarHelper
{

    private android.content.Context context;
    private Object rootFragment;

    private BottomInfoBarHelper_(Context context) {
        this.context = context;
    }

    private BottomInfoBarHelper_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
    }

    public static BottomInfoBarHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the instance is built and put back
            // afterwards, so building the singleton does not register with whatever notifier the
            // caller had active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored instead of the caller's context, so the long-lived
            // instance does not hold on to an activity.
            instance_ = new BottomInfoBarHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static BottomInfoBarHelper_ instance_;

    private void init_() {
    }

}
