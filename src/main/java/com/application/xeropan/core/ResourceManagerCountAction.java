/*
 * Action that keeps the ResourceManager given at construction and, on every executeAction, returns
 * whatever its getDefaultAdHeader2 yields for the Resources passed in.
 */
package com.application.xeropan.core;

public final class ResourceManagerCountAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerCountAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getDefaultAdHeader2(resources);
    }
}
