/*
 * Play services task listener that hands the finished FCM token task to the base login fragment.
 */
package com.application.xeropan.fragments;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class BaseLoginTaskCompleteListener implements OnCompleteListener
{
    private final BaseLoginFragment fragment;

    public BaseLoginTaskCompleteListener(final BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(final Task task) {
        // Runs whether the task succeeded or failed, so the fragment's handler has to inspect the
        // task itself.
        fragment.handleFcmTokenResult(task);
    }
}
