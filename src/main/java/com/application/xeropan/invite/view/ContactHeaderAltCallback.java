/*
 * Adapts a ContactHeaderView to the ClickableStringCallback interface, so running the callback
 * calls the header's openPrivacyPolicy method.
 */
package com.application.xeropan.invite.view;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class ContactHeaderAltCallback
        implements ClickableStringCallback {
    private final ContactHeaderView header;

    public ContactHeaderAltCallback(ContactHeaderView header) {
        this.header = header;
    }

    @Override
    public final void execute() {
        header.openPrivacyPolicy();
    }
}
