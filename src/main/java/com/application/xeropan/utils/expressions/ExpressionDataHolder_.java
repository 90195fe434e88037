/*
 * Supplies a lazily created single instance of ExpressionDataHolder bound to the application
 * context. getInstance_ builds it on the first call, runs init_, and returns the same instance
 * afterwards.
 */
package com.application.xeropan.utils.expressions;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressionDataHolder_
    extends ExpressionDataHolder
{

    private static ExpressionDataHolder_ instance_;
    private Context context_;
    private Object rootFragment_;

    private ExpressionDataHolder_(Context context) {
        context_ = context;
    }

    private ExpressionDataHolder_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ExpressionDataHolder_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the instance is built and init_ runs,
            // and the previous notifier is restored afterwards, so construction runs with no
            // notifier set.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the one passed in, so the single
            // instance does not hold an activity.
            instance_ = new ExpressionDataHolder_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
