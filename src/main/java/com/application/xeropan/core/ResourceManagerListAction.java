/*
 * StringArrayAction tied to one ResourceManager: executeAction passes the given Resources to
 * getIntro3_0Texts2 and hands back the array it returns, so callers treat this fetch like any
 * other array action.
 */
package com.application.xeropan.core;

public final class ResourceManagerListAction implements com.application.xeropan.core.ResourceManager.StringArrayAction {
    private final com.application.xeropan.core.ResourceManager resourceManager;

    public ResourceManagerListAction(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public final java.lang.String[] executeAction(android.content.res.Resources resources) {
        return resourceManager.getIntro3_0Texts2(resources);
    }
}
