/*
 * Clickable-text action that calls sendEmail on the activity held since construction; the click
 * itself carries no data.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.interfaces.ClickableStringCallback;

public final class EmailClickableCallback implements ClickableStringCallback {
    private final XActivity activity;

    public EmailClickableCallback(XActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        activity.sendEmail();
    }
}
