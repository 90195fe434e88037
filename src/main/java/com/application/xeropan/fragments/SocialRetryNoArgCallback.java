/*
 * Classroom retry callback that has the social login fragment call the classroom join again.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

public final class SocialRetryNoArgCallback implements ClassroomRetryCallback {
    private final SocialLoginFragment owner;

    public SocialRetryNoArgCallback(final SocialLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRetryRequest() {
        // No arguments are captured, so the retry relies only on the fragment's own state.
        owner.callClassroomJoin();
    }
}
