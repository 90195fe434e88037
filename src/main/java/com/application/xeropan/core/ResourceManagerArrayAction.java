/*
 * StringArrayAction bound to one ResourceManager; each executeAction forwards the supplied
 * Resources to getOnboardingShopScreenProFunctionsText2 and returns the resulting array, so the
 * text comes from the manager captured at construction.
 */
package com.application.xeropan.core;

public final class ResourceManagerArrayAction implements ResourceManager.StringArrayAction {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerArrayAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String[] executeAction(android.content.res.Resources resources) {
        return resourceManager.getOnboardingShopScreenProFunctionsText2(resources);
    }
}
