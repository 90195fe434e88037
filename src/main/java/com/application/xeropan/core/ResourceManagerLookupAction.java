/*
 * Action that wraps a single ResourceManager and, for each executeAction, returns
 * getChatMessageOnboarding1Text2 computed from the Resources passed in by the caller, with no
 * state beyond that reference.
 */
package com.application.xeropan.core;

public final class ResourceManagerLookupAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerLookupAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getChatMessageOnboarding1Text2(resources);
    }
}
