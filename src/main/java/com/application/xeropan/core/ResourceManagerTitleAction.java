/*
 * Action that forwards the Resources it is given to getSrPermissionMessage2 on its stored
 * ResourceManager and returns that method's String as the action's result.
 */
package com.application.xeropan.core;

public final class ResourceManagerTitleAction implements com.application.xeropan.core.ResourceManager.Action {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerTitleAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String executeAction(android.content.res.Resources resources) {
        return resourceManager.getSrPermissionMessage2(resources);
    }
}
