/*
 * Wraps one ResourceManager lookup as an Action: executeAction passes the caller's Resources to
 * getPlacementTestCompletedOnLevelChooserText2 and returns that string unchanged.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourceLabelAction implements ResourceManager.Action {
    public ResourceLabelAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final String executeAction(Resources resources) {
		return resourceManager.getPlacementTestCompletedOnLevelChooserText2(resources);
	}

	private final ResourceManager resourceManager;
}
