/*
 * Action bound at construction to one ResourceManager, answering each executeAction with
 * getLearningReminderPopupTitle2 evaluated against the Resources the caller passes in, and
 * returning that String.
 */
package com.application.xeropan.core;

public final class ResourceManagerResolveAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerResolveAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getLearningReminderPopupTitle2(resources);
    }
}
