/*
 * Wraps one ResourceManager lookup as an Action: executeAction passes the caller's Resources to
 * getLibraryTeachbotButtonDescription2 and returns that string unchanged.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourcePluralAction implements ResourceManager.Action {
    public ResourcePluralAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final String executeAction(Resources resources) {
		return resourceManager.getLibraryTeachbotButtonDescription2(resources);
	}

	private final ResourceManager resourceManager;
}
