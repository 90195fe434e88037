/*
 * Action wrapping one ResourceManager; executeAction delegates to
 * getFindMoreAboutProScreenTitleNotTrial2 with the Resources it is handed and returns that String,
 * so no lookup logic lives in this class.
 */
package com.application.xeropan.core;

public final class ResourceManagerEntryAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerEntryAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getFindMoreAboutProScreenTitleNotTrial2(resources);
    }
}
