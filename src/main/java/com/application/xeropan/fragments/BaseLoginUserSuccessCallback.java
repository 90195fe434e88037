/*
 * Success callback that carries a user captured at construction and, when fired, hands that user
 * to the base login fragment's DKT handling.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class BaseLoginUserSuccessCallback implements SimpleSuccessCallback {
    private final BaseLoginFragment owner;
    private final UserDTO user;

    public BaseLoginUserSuccessCallback(final BaseLoginFragment owner, final UserDTO user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void success() {
        // The user is the one bound at construction, not looked up when success runs.
        owner.handleDktUser(user);
    }
}
