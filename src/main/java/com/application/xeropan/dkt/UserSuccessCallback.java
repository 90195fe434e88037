/*
 * Success callback that passes the user and activity captured at construction to
 * DktRedirectManager.handleSuccess when it fires.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.dto.UserDTO;

public final class UserSuccessCallback
    implements com.application.xeropan.presentation.SimpleSuccessCallback
{

    /**
     * Holds the DktRedirectManager whose handleSuccess is invoked, not a DktRedirectCallback.
     */
    private final DktRedirectManager redirectCallback;
    private final UserDTO user;
    private final XActivity activity;

    public UserSuccessCallback(DktRedirectManager redirectCallback, UserDTO user, XActivity activity) {
        this.redirectCallback = redirectCallback;
        this.user = user;
        this.activity = activity;
    }

    @Override
    public final void success() {
        redirectCallback.handleSuccess(user, activity);
    }
}
