package com.application.xeropan.views;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Runnable that reports success to the captured callback when run.
 */
public final class SuccessCallbackRunnable implements Runnable{

    private final SimpleSuccessCallback callback;

    public SuccessCallbackRunnable(SimpleSuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.success();
        }
    }
}
