/*
 * Wraps one ResourceManager lookup as an Action: executeAction passes the caller's Resources to
 * getNewLevelRecommendationSubTitle2 and returns that string unchanged.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourceDescriptionAction implements ResourceManager.Action {
    public ResourceDescriptionAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final String executeAction(Resources resources) {
		return resourceManager.getNewLevelRecommendationSubTitle2(resources);
	}

	private final ResourceManager resourceManager;
}
