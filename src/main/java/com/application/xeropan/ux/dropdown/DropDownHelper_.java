/*
 * Supplies the single DropDownHelper instance for @EBean Singleton scope. getInstance_ creates it
 * on first use with the application context and returns that same instance on every later call.
 */
package com.application.xeropan.ux.dropdown;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DropDownHelper_
    extends DropDownHelper
{

    private static DropDownHelper_ instance_;
    private Context context_;
    private Object rootFragment_;

    private DropDownHelper_(Context context) {
        context_ = context;
    }

    private DropDownHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static DropDownHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is set to null while building, so init_ does not register with whatever
            // notifier the caller has active. It is restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context keeps the singleton from holding on to an Activity.
            instance_ = new DropDownHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
