/*
 * Wraps one ResourceManager lookup as an Action: executeAction passes the caller's Resources to
 * getOnboardingNotificationMessage2 and returns that string unchanged.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourceTextAction implements ResourceManager.Action {
    public ResourceTextAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final String executeAction(Resources resources) {
        return resourceManager.getOnboardingNotificationMessage2(resources);
    }

    private final ResourceManager resourceManager;
}
