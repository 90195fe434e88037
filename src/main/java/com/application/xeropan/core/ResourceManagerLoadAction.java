/*
 * Delegates executeAction to getLevelUpSalesOfferCustomContentTitle2 on the ResourceManager held
 * since construction, forwarding the Resources argument and returning the String result without
 * further processing.
 */
package com.application.xeropan.core;

public final class ResourceManagerLoadAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerLoadAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getLevelUpSalesOfferCustomContentTitle2(resources);
    }
}
