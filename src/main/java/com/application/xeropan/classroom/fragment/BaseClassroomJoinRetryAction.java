/*
 * Retry hook that, on each retry request, restarts the join flow by calling the join fragment's
 * callClassroomJoin, with no arguments captured here.
 */
package com.application.xeropan.classroom.fragment;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

public final class BaseClassroomJoinRetryAction implements ClassroomRetryCallback {
    private final BaseClassroomJoinFragment fragment;

    public BaseClassroomJoinRetryAction(BaseClassroomJoinFragment baseClassroomJoinFragment) {
        this.fragment = baseClassroomJoinFragment;
    }

    @Override
    public final void onRetryRequest() {
        this.fragment.callClassroomJoin();
    }
}
