/*
 * Runnable that calls redirectUser on the captured manager with the user fixed at construction, so
 * the redirect can be scheduled as a task.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.models.dto.UserDTO;

public final class DktRedirectUserRunnable implements Runnable {
    private final DktRedirectManager redirectManager;
    private final UserDTO user;

    public DktRedirectUserRunnable(DktRedirectManager redirectManager, UserDTO user) {
        this.redirectManager = redirectManager;
        this.user = user;
    }

    @Override
    public final void run() {
        redirectManager.redirectUser(user);
    }
}
