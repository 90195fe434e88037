/*
 * Adapts a ContactHeaderView to View.OnClickListener, passing each clicked view straight on to the
 * header's onContinueClicked method.
 */
package com.application.xeropan.invite.view;

import android.view.View;

public final class ContactHeaderClickListener
        implements View.OnClickListener {
    private final ContactHeaderView header;

    public ContactHeaderClickListener(ContactHeaderView header) {
        this.header = header;
    }

    @Override
    public final void onClick(View view) {
        header.onContinueClicked(view);
    }
}
