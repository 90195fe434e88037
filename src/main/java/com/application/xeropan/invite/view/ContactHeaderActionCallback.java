/*
 * Adapts a ContactHeaderView to the ClickableStringCallback interface, so running the callback
 * calls the header's openTermsOfService method.
 */
package com.application.xeropan.invite.view;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class ContactHeaderActionCallback
        implements ClickableStringCallback {
    private final ContactHeaderView header;

    public ContactHeaderActionCallback(ContactHeaderView header) {
        this.header = header;
    }

    @Override
    public final void execute() {
        header.openTermsOfService();
    }
}
