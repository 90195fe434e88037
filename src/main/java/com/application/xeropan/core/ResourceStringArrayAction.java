/*
 * StringArrayAction that defers one lookup: executeAction passes the caller's Resources to
 * getShopScreenTitlePartials2 and returns the array it gives back.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourceStringArrayAction implements ResourceManager.StringArrayAction {
    public ResourceStringArrayAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final String[] executeAction(Resources resources) {
		return resourceManager.getShopScreenTitlePartials2(resources);
	}

	private final ResourceManager resourceManager;
}
