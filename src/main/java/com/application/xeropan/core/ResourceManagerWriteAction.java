/*
 * Wraps one ResourceManager as an Action; each executeAction returns
 * getPurchaseCancelPopupAfterTrialText2 for the supplied Resources, so the manager captured by the
 * constructor decides the text.
 */
package com.application.xeropan.core;

public final class ResourceManagerWriteAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerWriteAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getPurchaseCancelPopupAfterTrialText2(resources);
    }
}
