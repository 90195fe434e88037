/*
 * Turns the end of a fade animation into a success callback, so a caller learns when a bubble has
 * finished hiding; a null callback is ignored.
 */
package com.application.xeropan.views.tutorial;

import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.AnimationHelper;

public final class BubbleHideListener implements AnimationHelper.OnAnimationEndListener {
    private final SimpleSuccessCallback callback;

    public BubbleHideListener(SimpleSuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd() {
        if (callback != null) {
            callback.success();
        }
    }
}
