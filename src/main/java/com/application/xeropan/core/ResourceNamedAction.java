/*
 * Action that binds a key at construction and later passes it, with the caller's Resources, to
 * getContactShareMessage2 on the stored ResourceManager, returning the resulting string.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourceNamedAction implements ResourceManager.Action {
    public ResourceNamedAction(ResourceManager resourceManager, String key) {
        this.resourceManager = resourceManager;
        this.key = key;
    }

    @Override
    public final String executeAction(Resources resources) {
		return resourceManager.getContactShareMessage2(key, resources);
	}

	private final ResourceManager resourceManager;
	private final String key;
}
