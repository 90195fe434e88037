/*
 * Wraps one ResourceManager lookup as an Action: executeAction passes the caller's Resources to
 * getIslandTutorialTextB2 and returns its string.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourceStringAction implements ResourceManager.Action {
    public ResourceStringAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final String executeAction(Resources resources) {
		return resourceManager.getIslandTutorialTextB2(resources);
	}

	private final ResourceManager resourceManager;
}
