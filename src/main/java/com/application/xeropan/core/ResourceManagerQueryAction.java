/*
 * Action that routes executeAction to getMiniGrammarTooltipText2 on the ResourceManager given to
 * the constructor, passing along the caller's Resources and returning its String.
 */
package com.application.xeropan.core;

public final class ResourceManagerQueryAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerQueryAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getMiniGrammarTooltipText2(resources);
    }
}
