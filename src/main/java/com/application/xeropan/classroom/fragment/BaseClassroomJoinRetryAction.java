package com.application.xeropan.classroom.fragment;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

/**
 * Retry hook with no captured state; it simply calls retry on the handler.
 */
public final class BaseClassroomJoinRetryAction implements ClassroomRetryCallback {
    private final BaseClassroomJoinSimpleRetry fragment;

    public BaseClassroomJoinRetryAction(BaseClassroomJoinSimpleRetry baseClassroomJoinSimpleRetry) {
        this.fragment = baseClassroomJoinSimpleRetry;
    }

    @Override
    public final void onRetryRequest() {
        this.fragment.retry();
    }
}
