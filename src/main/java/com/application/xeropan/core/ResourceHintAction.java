/*
 * Wraps one ResourceManager lookup as an Action: executeAction passes the caller's Resources to
 * getSocialLoginDefaultLoginText2 and returns its string.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourceHintAction implements ResourceManager.Action {
    public ResourceHintAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final String executeAction(Resources resources) {
		return resourceManager.getSocialLoginDefaultLoginText2(resources);
	}

	private final ResourceManager resourceManager;
}
