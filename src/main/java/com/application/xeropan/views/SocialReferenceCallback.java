/*
 * Stateless ClickableStringCallback shared through the static instance. execute calls the static
 * SocialReferenceView.sendSupportEmailEvent, and the private constructor prevents other instances.
 */
package com.application.xeropan.views;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class SocialReferenceCallback implements ClickableStringCallback{

    static {
        instance = new SocialReferenceCallback();
    }

    public static final SocialReferenceCallback instance;

    private SocialReferenceCallback() {
    }

    @Override
    public final void execute() {
        SocialReferenceView.sendSupportEmailEvent();
    }
}
