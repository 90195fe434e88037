/*
 * Wraps one ResourceManager lookup as an Action: executeAction passes the caller's Resources to
 * getIslandTutorialTextC2 and returns its string.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourceIconAction implements ResourceManager.Action {
    public ResourceIconAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final String executeAction(Resources resources) {
		return resourceManager.getIslandTutorialTextC2(resources);
	}

	private final ResourceManager resourceManager;
}
