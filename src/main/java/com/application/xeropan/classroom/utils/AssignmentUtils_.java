/*
 * Lazily created singleton subclass of AssignmentUtils that keeps the application context rather
 * than the Activity or other context passed in.
 */
package com.application.xeropan.classroom.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AssignmentUtils_
    extends AssignmentUtils
{

    private static AssignmentUtils_ instance;
    private Context context;
    private Object rootFragment;

    private AssignmentUtils_(Context context) {
        this.context = context;
    }

    private AssignmentUtils_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
    }

    public static AssignmentUtils_ getInstance_(Context context) {
        if (instance == null) {
            // The view-change notifier is set to null while the instance is built and init_ runs,
            // then the previous one is restored so the caller's notifier is left as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new AssignmentUtils_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
    }

}
