/*
 * Forwards every executeAction call to getSettingGoalChooserTitle2 on the ResourceManager supplied
 * at construction, passing the caller's Resources through and returning the String it produces.
 */
package com.application.xeropan.core;

public final class ResourceManagerExtractAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerExtractAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getSettingGoalChooserTitle2(resources);
    }
}
