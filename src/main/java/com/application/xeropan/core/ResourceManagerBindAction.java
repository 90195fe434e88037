/*
 * Action bound to one ResourceManager; executeAction passes the given Resources to its
 * getChatMessageOnboarding52 and returns that String, so the manager fixed at construction serves
 * every call.
 */
package com.application.xeropan.core;

public final class ResourceManagerBindAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerBindAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getChatMessageOnboarding52(resources);
    }
}
