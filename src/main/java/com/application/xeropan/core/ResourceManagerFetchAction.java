/*
 * Action that resolves its text by delegating to getLanguageCollisionTooltipText2 on a
 * ResourceManager captured in the constructor; the Resources argument is passed straight through
 * and the result returned.
 */
package com.application.xeropan.core;

public final class ResourceManagerFetchAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerFetchAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getLanguageCollisionTooltipText2(resources);
    }
}
