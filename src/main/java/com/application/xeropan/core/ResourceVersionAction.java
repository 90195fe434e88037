/*
 * Wraps one ResourceManager lookup as an Action: executeAction passes the caller's Resources to
 * getPronounciationLessonExcerciseDescription2 and returns that string.
 */
package com.application.xeropan.core;

import android.content.res.Resources;

public final class ResourceVersionAction implements ResourceManager.Action {
    public ResourceVersionAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final String executeAction(Resources resources) {
		return resourceManager.getPronounciationLessonExcerciseDescription2(resources);
	}

	private final ResourceManager resourceManager;
}
