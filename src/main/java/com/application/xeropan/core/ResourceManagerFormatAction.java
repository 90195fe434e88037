/*
 * Holds one ResourceManager and implements Action by calling its getHudFlameInfo2 with the
 * Resources each executeAction receives, returning that String directly to the caller.
 */
package com.application.xeropan.core;

public final class ResourceManagerFormatAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerFormatAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getHudFlameInfo2(resources);
    }
}
