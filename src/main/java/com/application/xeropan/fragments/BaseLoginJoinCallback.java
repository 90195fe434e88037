/*
 * Callback for the redirect manager's illegal-parent join request that, on success, reports the
 * returned user to the base login fragment as logged in.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.dkt.DktRedirectManager;
import com.application.xeropan.models.dto.UserDTO;

public final class BaseLoginJoinCallback implements DktRedirectManager.IllegalParentJoinRequestCallback
{
    private final BaseLoginFragment fragment;

    public BaseLoginJoinCallback(final BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(final UserDTO userDTO) {
        // The UserDTO is passed unchanged to the fragment's logged-in notification.
        fragment.notifyLoggedIn(userDTO);
    }
}
