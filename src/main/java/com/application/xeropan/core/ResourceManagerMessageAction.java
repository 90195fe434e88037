/*
 * Stores a ResourceManager and satisfies Action by returning its getLearningReminderTitle2 for
 * whichever Resources executeAction receives, so the string choice is fixed per class and the
 * manager per instance.
 */
package com.application.xeropan.core;

public final class ResourceManagerMessageAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerMessageAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getLearningReminderTitle2(resources);
    }
}
