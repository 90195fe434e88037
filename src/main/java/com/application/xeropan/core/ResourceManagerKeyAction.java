/*
 * Action whose executeAction asks the stored ResourceManager for
 * getLearnedLanguageTitleForNotification2 using the supplied Resources; the manager reference is
 * final, so one instance keeps targeting the same manager.
 */
package com.application.xeropan.core;

public final class ResourceManagerKeyAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerKeyAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getLearnedLanguageTitleForNotification2(resources);
    }
}
