/*
 * Classroom retry callback that, on request, has the social login fragment fetch the student again
 * for the user captured at construction.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClassroomRetryCallback;
import com.application.xeropan.models.dto.UserDTO;

public final class SocialRetryCallback implements ClassroomRetryCallback {
    private final SocialLoginFragment owner;
    private final UserDTO user;

    public SocialRetryCallback(final SocialLoginFragment owner, final UserDTO user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void onRetryRequest() {
        // The same user is reused on every retry.
        owner.getStudent(user);
    }
}
