package com.application.xeropan.classroom.fragment;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

/**
 * Retry callback that only delegates to retry on the held listener object.
 */
public final class ClassroomRetryListener implements ClassroomRetryCallback {

    private final MyClassRoomsFragment$3 fragment;

    public ClassroomRetryListener(MyClassRoomsFragment$3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryRequest() {
        fragment.retry();
    }
}
