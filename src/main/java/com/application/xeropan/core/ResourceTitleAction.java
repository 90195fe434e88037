/*
 * Wraps one ResourceManager lookup as an Action: executeAction passes the caller's Resources to
 * getSrGooglePermissionMessage2 and returns its string.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourceTitleAction implements ResourceManager.Action {
    public ResourceTitleAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final String executeAction(Resources resources) {
		return resourceManager.getSrGooglePermissionMessage2(resources);
	}

	private final ResourceManager resourceManager;
}
