/*
 * Holds a final ResourceManager reference; executeAction calls its
 * getLibraryGrammarButtonDescription2 with the supplied Resources and returns that String, adding
 * no caching or checks of its own.
 */
package com.application.xeropan.core;

public final class ResourceManagerReadAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerReadAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getLibraryGrammarButtonDescription2(resources);
    }
}
